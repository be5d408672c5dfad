package com.ixroza.wsdl.impl;

import EDU.oswego.cs.dl.util.concurrent.ConcurrentReaderHashMap;

import com.digev.fw.exception.GException;
import com.ixroza.wsdl.WSDLSource;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.wsdl.Definition;

public class CachedWsdlSource implements WSDLSource {
	
	/** the original wsdlsource (se setter)*/
	private WSDLSource wsdlSource;
    /** the cache*/
    private Map cache = new ConcurrentReaderHashMap();
    
    /**
     * Load definition from cache (loads from the original wsdlsource if entry is not available in cache).
     * @see com.ixroza.wsdl.WSDLSource#getWSDL(String)
     */
    @Override
    public Definition getWSDL(String wsdlLocation) throws GException {
		TimestampedDefinition defEntry = (TimestampedDefinition) cache.get(wsdlLocation);
    	if (defEntry==null)
    	{   	
        	//nicht im Cache vorhanden: lade original
    		Definition definition = wsdlSource.getWSDL(wsdlLocation);
    		if (definition!=null)
    		{
    	    	//ins Cache laden
        		defEntry = new TimestampedDefinition(definition);
        		this.cache.put(wsdlLocation, defEntry);
    		}
    	}
		else
		{
			//update access to cache entry
			defEntry.timestamp = System.currentTimeMillis();
		}
    	return defEntry==null ? null : defEntry.definition;		
    }

	/**
	 * @param wsdlSource the wsdlSource to set
	 */
	public void setWsdlSource(WSDLSource wsdlSource) {
		this.wsdlSource = wsdlSource;
	}
    
    /**
     * Reloads the definition for the given key from the original wsdlsource and replaces the cache entry.
     */
    @SuppressWarnings("unchecked")
	public void refresh(Object key) throws GException {
        Definition definition = wsdlSource.getWSDL((String)key);
		if (definition!=null)
		{
	    	//ins Cache laden
    		TimestampedDefinition defEntry = new TimestampedDefinition(definition);
    		this.cache.put(key, defEntry);    		
		}
    }

    public void clear(Object key) throws GException {
        cache.remove(key);
    }

    @SuppressWarnings("unchecked")
	public List getActiveKeys() throws GException {
        return new ArrayList(cache.keySet());
    }

    /**
     * Returns the last access time of the entry, or -1 if there is no such entry.
     */
    public long getLastAccess(Object key) throws GException {
    	TimestampedDefinition defEntry = ((TimestampedDefinition)cache.get(key));
		if (defEntry!=null)
		{
			return defEntry.timestamp;
		}
		else
		{
			return -1;
		}
    }

    public void setLastAccess(Object key, long time) throws GException {
    	TimestampedDefinition defEntry = ((TimestampedDefinition)cache.get(key));
		if (defEntry!=null)
		{
			defEntry.timestamp = time;
		}
    }
    
    /**
     * Internal access class
     */
    private class TimestampedDefinition
    {
    	public TimestampedDefinition(Definition definition)
    	{
    		this.definition = definition;
    		this.timestamp = System.currentTimeMillis(); 
    	}

    	public TimestampedDefinition(Definition definition, long timestamp)
    	{
    		this.definition = definition;
    		this.timestamp = timestamp; 
    	}
    	/** timetamp (=LastAccess) */
    	public long timestamp;
    	/** definition */
    	public Definition definition;    	
    }

}
