package com.ixroza.wsdl.impl;

import com.ixroza.wsdl.WSDLSource;

import net.sf.ehcache.constructs.blocking.CacheEntryFactory;

/**
 * Cache entry factory which loads WSDL definitions from a {@link WSDLSource}.
 */
public class EHCacheWSDLFactory implements CacheEntryFactory {

	private WSDLSource source;
	
	/**
	 * {@inheritDoc}
	 */
	public Object createEntry(Object key) throws Exception
	{
		//Cast to string and load
		return source.getWSDL((String)key);
	}

	/**
	 * @param source the source to set
	 */
	public void setSource(WSDLSource source) {
		this.source = source;
	}
}
