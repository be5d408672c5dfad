package com.ixroza.wsdl.locators;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.wsdl.xml.WSDLLocator;

import org.xml.sax.InputSource;

/**
 * Locates a WSDL as a classpath resource; imported documents are resolved relative to the importing one.
 */
public class ClasspathWsdlLocator implements WSDLLocator {
	/** the classpath resource name of the WSDL */
	private String location;
	/** the URL of the last imported document */
	private String latestImportURI;
	/** the streams opened so far */
	private List<InputStream> streams = new ArrayList<InputStream>();

	public ClasspathWsdlLocator(String location) {
		this.location = location;
	}

	public InputSource getBaseInputSource() {
		return open(getResource());
	}

	public String getBaseURI() {
		URL url = getResource();
		return url == null ? location : url.toExternalForm();
	}

	public InputSource getImportInputSource(String parentLocation, String importLocation) {
		URL url = null;
		try {
			url = parentLocation == null ? new URL(importLocation) : new URL(new URL(parentLocation), importLocation);
		} catch (MalformedURLException e) {
			// not a URL: nothing to open
		}
		latestImportURI = url == null ? importLocation : url.toExternalForm();
		return open(url);
	}

	public String getLatestImportURI() {
		return latestImportURI;
	}

	public void close() {
		for (InputStream stream : streams) {
			try {
				stream.close();
			} catch (IOException e) {
				// nothing left to do
			}
		}
		streams.clear();
	}

	private URL getResource() {
		String name = location.startsWith("/") ? location.substring(1) : location;
		return Thread.currentThread().getContextClassLoader().getResource(name);
	}

	private InputSource open(URL url) {
		if (url == null) {
			return null;
		}
		try {
			InputStream stream = url.openStream();
			streams.add(stream);
			InputSource result = new InputSource(stream);
			result.setSystemId(url.toExternalForm());
			return result;
		} catch (IOException e) {
			return null;
		}
	}
}
