package com.ixroza.wsdl.impl;

import com.digev.fw.exception.GException;
import com.ixroza.wsdl.WSDLSource;

import javax.wsdl.Definition;

import net.sf.ehcache.Cache;
import net.sf.ehcache.Element;

/**
 * An implementation of the {@link WSDLSource} wich usses an ehcache to store and retrieve {@link javax.wsdl.Definition}.
 * 
 *
 */
public class EHCacheWSDLSource implements WSDLSource {
	
	/** the cache*/
	private Cache cache;

	/* (non-Javadoc)
	 * @see com.ixroza.wsdl.WSDLSource#getWSDL(java.lang.String)
	 */
	@Override
	@SuppressWarnings("unchecked")
	public Definition getWSDL(String wsdlLocation) throws GException {
		Element element = cache.get(wsdlLocation);
		if (element != null)
		{
			return (Definition) element.getObjectValue();
		}
		return null;
	}

	/**
	 * @param cache the cache to set
	 */
	public void setCache(Cache cache) {
		this.cache = cache;
	}
	
}
