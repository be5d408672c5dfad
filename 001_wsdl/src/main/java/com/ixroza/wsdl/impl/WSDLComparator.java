package com.ixroza.wsdl.impl;

import com.ibm.wsdl.extensions.soap.SOAPConstants;
import com.ibm.wsdl.extensions.soap12.SOAP12Constants;
import com.ixroza.wsdl.WSDLConstants;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

import javax.wsdl.Definition;
import javax.wsdl.Port;
import javax.wsdl.Service;
import javax.wsdl.WSDLElement;
import javax.wsdl.extensions.ExtensibilityElement;
import javax.wsdl.extensions.UnknownExtensibilityElement;
import javax.wsdl.extensions.soap.SOAPAddress;
import javax.wsdl.extensions.soap12.SOAP12Address;
import javax.xml.namespace.QName;

import org.joda.time.DateTime;

/**
 * Basic functionality to detect change within WSDLs.
 * This class does not check if a wsdl is 'valid' / 'useable'. It ONLY make a smart decision based on given wsdls
 *
 */
public class WSDLComparator {

	/**
	 * Returns true if the updatedDefinition has changed  services in contrast to the original definition 
	 */
	public boolean servicesChanged(Definition originalDefinition, Definition updatedDefinition)
	{
		//Check for added
		Map added = getAddedServices(originalDefinition, updatedDefinition);
		// Checks run in the order added, removed, changed and stop at the first non-empty result.
		// The per-service comparison therefore runs only when both definitions have the same
		// service names.
		if ((added != null) && (!added.isEmpty()))
		{
			return true;
		}
		//Check for removed
		Map removed = getRemovedServices(originalDefinition, updatedDefinition);
		if ((removed != null) && (!removed.isEmpty()))
		{
			return true;
		}
		//Check for changed
		Map changed = getChangedServices(originalDefinition, updatedDefinition);
		if ((changed != null) && (!changed.isEmpty()))
		{
			return true;
		}
		//all is equal
		return false;
	}
	
	/**
	 * Returns a map of all services of the updated definition which have changed in contrast to the original
	 * @param originalDefinition
	 * @param updatedDefinition
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public  Map getChangedServices(Definition originalDefinition, Definition updatedDefinition)
	{
		// Service maps are keyed by QName, and only services present in both definitions are
		// compared.
		return getChangedServices(originalDefinition.getAllServices(), updatedDefinition.getAllServices());
	}
	
	/**
	 * Returns a map of all services added by the updated definition which do not exist within the original
	 * @param originalDefinition
	 * @param updatedDefinition
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public Map getAddedServices(Definition originalDefinition, Definition updatedDefinition)
	{
		return getAddedServices(originalDefinition.getAllServices(), updatedDefinition.getAllServices());
	}
	
	/**
	 * Returns a map of all services which are no longer exist within the updated definition
	 * @param originalDefinition
	 * @param updatedDefinition
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public Map getRemovedServices(Definition originalDefinition, Definition updatedDefinition)
	{
		return getRemovedServices(originalDefinition.getAllServices(), updatedDefinition.getAllServices());
	}
	

	/**
	 * Returns a map of all entries added by the updated map which do not exist within the original
	 * @param originalServices
	 * @param updatedServices
	 * @return
	 */
	@SuppressWarnings("unchecked")
	protected Map getAddedServices(Map originalServices, Map updatedServices)
	{
		// When the original map is null or empty, every updated entry counts as added. The values
		// are the updated Service objects.
		Map result = new HashMap();
		if ((originalServices!=null) && (!originalServices.isEmpty()))
		{
			//Check each updates service if it already exists.
			Iterator keysIterator = updatedServices.keySet().iterator();
			while (keysIterator.hasNext())
			{
				// Keys are QNames, so a service whose namespace alone changed shows up as one
				// added and one removed service.
				QName key = (QName) keysIterator.next();
				//If the service does not exist yet. add to map of new services
				if (!originalServices.containsKey(key))
				{
					result.put(key, updatedServices.get(key));
				}
			}
		}
		else
		{
			//original service map is empty. Everything within the updated services map is new
			result.putAll(updatedServices);
		}
		return result;
	}
	
	/**
	 * Returns a map of all entries set within the original map which do not exist within the updated map
	 * @param originalServices
	 * @param updatedServices
	 * @return
	 */
	@SuppressWarnings("unchecked")
	protected Map getRemovedServices(Map originalServices, Map updatedServices)
	{
		// A null or empty original map yields an empty result even when the updated map has
		// entries. The values are the original Service objects.
		Map result = new HashMap();
		//Check if at least an original map exists. (of not nothing could have been removed)
		if ((originalServices!=null) && (!originalServices.isEmpty()))
		{
			//Check each original service if it still exists.
			Iterator keysIterator = originalServices.keySet().iterator();
			while (keysIterator.hasNext())
			{
				QName key = (QName) keysIterator.next();
				//If the service still exists, all should be fine
				if (!updatedServices.containsKey(key))
				{
					result.put(key, originalServices.get(key));
				}
			}
		}
		//Return the removed services
		return result;
	}
	
	
	
	/**
	 * Checks if the service has been changed within the updated wsdl.
	 * At first a check is made with timestamps. 
	 * If timestamps do not exist a dynamic check logic is applied
	 * @return
	 */
	public boolean hasServiceChanged(Service originalService, Service updatedService)
	{
		//Fist check timestamp existence
		Date[] timestamps = getTimestamps(new WSDLElement[]{originalService, updatedService});
		//If port timestamps does exist use them to check for change
		if ((timestamps[0]!=null) && (timestamps[1]!=null))
		{
			//use timestamp to decide if a service has been changed
			return timestampsChanged(originalService, updatedService);
		}
		else
		{					
			//Lets have a look insite
			Map originalPorts = originalService.getPorts();
			// This branch runs when either service has no LastUpdated timestamp, so one stamped
			// and one unstamped service fall back to comparing ports. When both have timestamps,
			// ports are never inspected.
			Map updatedPorts = updatedService.getPorts();
			Map addedPorts = getAddedPorts(originalPorts, updatedPorts);
			if ((addedPorts != null) && (!addedPorts.isEmpty()))
			{
				return true;
			}
			//Check for removed
			Map removedPorts = getRemovedPorts(originalPorts, updatedPorts);
			if ((removedPorts != null) && (!removedPorts.isEmpty()))
			{
				return true;
			}
			//Check for changed
			Map changedPorts = getChangedPorts(originalPorts, updatedPorts);
			//changed ports found (in difference to original service)
			if ((changedPorts!=null) && (!changedPorts.isEmpty()))
			{
				return true;
			}
			//no ports have been changed, return false
			return false;
		} 
	}
	
	
	/**
	 * Returns a map of all services of the updated map which have changed in contrast to the services of the original map.
	 * @param originalServices
	 * @param updatedServices
	 * @return
	 */
	@SuppressWarnings("unchecked")
	protected Map getChangedServices(Map originalServices, Map updatedServices)
	{
		// Services that exist in only one map are ignored here. The result holds the updated
		// Service for each changed QName.
		Map result = new HashMap();
		//Iterate through all original services and check if an update service exists. If so, lets have a look inside.
		Iterator originalServiceQNamesIterator = originalServices.keySet().iterator();
		while (originalServiceQNamesIterator.hasNext())
		{
			//Load original and updated service by service QName 
			QName serviceQName = (QName) originalServiceQNamesIterator.next();
			//check if an updated service exists
			if (updatedServices.containsKey(serviceQName))
			{
				//Load original and updated service by service QName
				Service originalService = (Service) originalServices.get(serviceQName);
				Service updatedService = (Service) updatedServices.get(serviceQName);
				//check if the services has changed
				if (hasServiceChanged(originalService, updatedService))
				{
					result.put(serviceQName, updatedService);
				}
			}
		}
		return result;
	}
	
	/**
	 * Returns true if the given updated service has changed to its original
	 * @param originalService
	 * @param updatedService
	 * @return
	 */
	public boolean portsChanged(Service originalService, Service updatedService)
	{
		//Lets have a look inside
		Map originalPorts = originalService.getPorts();
		// This uses the same port comparison as the fallback in hasServiceChanged, but
		// service-level timestamps are never consulted.
		Map updatedPorts = updatedService.getPorts();
		Map addedPorts = getAddedPorts(originalPorts, updatedPorts);
		if ((addedPorts != null) && (!addedPorts.isEmpty()))
		{
			return true;
		}
		//Check for removed
		Map removedPorts = getRemovedPorts(originalPorts, updatedPorts);
		if ((removedPorts != null) && (!removedPorts.isEmpty()))
		{
			return true;
		}
		//Check for changed
		Map changedPorts = getChangedPorts(originalPorts, updatedPorts);
		//changed ports found (in difference to original service)
		if ((changedPorts!=null) && (!changedPorts.isEmpty()))
		{
			return true;
		}
		//no ports have been added, removed or changed. 
		return false;
	}

	/**
	 * Returns a map of all entries set within the update map which do not exist within the original map
	 * @param originalPorts
	 * @param updatedPorts
	 * @return
	 */
	@SuppressWarnings("unchecked")
	protected Map getAddedPorts(Map originalPorts, Map updatedPorts)
	{
		// Port maps are keyed by the local port name string, not by a QName.
		Map result = new HashMap();
		//Check if an original map exists. (of not everything in the updated map is new)
		if ((originalPorts!=null) && (!originalPorts.isEmpty()))
		{
			//Check each updates service if it already exists.
			Iterator keysIterator = updatedPorts.keySet().iterator();
			while (keysIterator.hasNext())
			{
				String key = (String) keysIterator.next();
				//If the service does not exist yet. add to map of new services
				if (!originalPorts.containsKey(key))
				{
					result.put(key, updatedPorts.get(key));
				}
			}
		}
		else
		{
			//original service map is empty. Everything within the updated services map is new
			result.putAll(updatedPorts);
		}
		return result;
	}
	
	/**
	 * Returns a map of all entries set within the original map which do not exist within the updated map
	 * @param originalPorts
	 * @param updatedPorts
	 * @return
	 */
	@SuppressWarnings("unchecked")
	protected Map getRemovedPorts(Map originalPorts, Map updatedPorts)
	{
		// Here the emptiness test is on the updated map. If it is null or empty, every original
		// port is reported removed. If the original map is empty and the updated map is not, the
		// result is empty.
		Map result = new HashMap();
		//Check if an updated map exists. (of not nothing could have been removed)
		if ((updatedPorts!=null) && (!updatedPorts.isEmpty()))
		{
			//Check each original service if it still exists.
			Iterator keysIterator = originalPorts.keySet().iterator();
			while (keysIterator.hasNext())
			{
				String key = (String) keysIterator.next();
				//If the service still exists, all should be fine
				if (!updatedPorts.containsKey(key))
				{
					result.put(key, originalPorts.get(key));
				}
			}
		}
		else
		{
			//Updated service map is empty. Everything within the original map is removed
			result.putAll(originalPorts);
		}
		return result;
	}
	
	
	/**
	 * Returns a map for ports of the updated service which have changed in contrast to the original service.
	 * @param originalPorts
	 * @param updatedPorts
	 * @return
	 */
	@SuppressWarnings("unchecked")
	protected Map getChangedPorts(Map originalPorts, Map updatedPorts)
	{
		// Each port present in both maps is checked in this order. If both ports have LastUpdated
		// timestamps, those alone decide. Otherwise a different binding QName, then a different
		// address URL, then different connection properties marks the port changed.
		Map result = new HashMap();
		//Iterate through all services and check if an update service exist. If so, lets have a look inside.
		Iterator originalPortKeysIterator = originalPorts.keySet().iterator();
		while (originalPortKeysIterator.hasNext())
		{
			//Load original and updated port by name 
			String portKey = (String) originalPortKeysIterator.next();
			//check if an updated port exists
			if (updatedPorts.containsKey(portKey))
			{
				//Load original and updated port by name 
				Port originalPort = (Port) originalPorts.get(portKey);
				Port updatedPort = (Port) updatedPorts.get(portKey);
				//Fist check timestamp existence
				Date[] portTimestamps = getTimestamps(new WSDLElement[]{originalPort, updatedPort});
				//If port timestamps does exist use them to check for change
				if ((portTimestamps[0]!=null) && (portTimestamps[1]!=null))
				{
					//use timestamp to decide if a prot has been changed
					if (timestampsChanged(originalPort, updatedPort))
					{
						// When both ports have timestamps and they are equal, the port counts as
						// unchanged even if its binding or address differs.
						result.put(portKey, updatedPort);
					}
				}
				else
				{					
					//The binding qnames of both ports are different, assume this is an update
					if (!originalPort.getBinding().getQName().equals(updatedPort.getBinding().getQName()))
					{
						// Both ports must have a binding, because its QName is read without a null
						// check.
						result.put(portKey, updatedPort);
					}
					else
					{
						//Lets have a look inside
						//Check if the urls have been changed
						String originalURL = getURL(originalPort);
						String updatedURL = getURL(updatedPort);
						// Objects.equals treats two ports with no SOAP address as having equal
						// URLs.
						if (!Objects.equals(originalURL, updatedURL))
						{
							result.put(portKey, updatedPort);
						}
						//Check if the connection properties have been changed
						else
						{
							Map originalProperties = getConnectionProperties(originalPort);
							Map updatedProperties = getConnectionProperties(updatedPort);
							// HashMap equality ignores the order of connectionproperty elements,
							// so reordering them alone is not a change.
							if (!originalProperties.equals(updatedProperties)) 
							{
								result.put(portKey, updatedPort);
							}
						}
					}
				}
			}
		}
		return result;
	}
	
	
	/**
	 * Returns a map of key/value extensibility elements like the ones within the
	 * <soap:connectionproperties>
	 *   <soap:connectionproperty  name="p1" value="v1" />
	 *   <soap:connectionproperty name="p2" value="v2" />
	 * </soap:connectionproperties>
	 * @param port
	 * @return
	 */
	@SuppressWarnings("unchecked")
	protected Map getConnectionProperties(Port port)
	{
		Map result = new HashMap();
		//Load extensibility elements
		WSDLExtensibleInfo moduleInfo = new WSDLExtensibleInfo(port);
		// Only connectionproperty elements directly on the port are read. Each one must be an
		// UnknownExtensibilityElement or the cast fails.
		ExtensibilityElement[] elements = (ExtensibilityElement[]) moduleInfo.getElements(WSDLConstants.SOA_WSDLEXT_CONNECTIONPROPERTY_QNAME);
		for (int i = 0; (elements!=null) && (i < elements.length); ++i)
        {
            UnknownExtensibilityElement element = (UnknownExtensibilityElement) elements[i];
            String name = element.getElement().getAttribute("name"); 
            String value =  element.getElement().getAttribute("value"); 
            if ((name!=null)&&(value!=null))
            {
            	// When names repeat, the last value read wins.
            	result.put(name, value);
            }
        }
		return result;
	}
	
	
	/**
	 * Returnes the URL of the port.
	 * @param port
	 * @return
	 */
	protected String getURL(Port port)
	{
		//Load extensibility elements
		WSDLExtensibleInfo moduleInfo = new WSDLExtensibleInfo(port);
		//Check for soap 1.1 binding
		SOAPAddress address = (SOAPAddress) moduleInfo.getElement(SOAPConstants.Q_ELEM_SOAP_ADDRESS);
		// A SOAP 1.1 address takes precedence over a SOAP 1.2 address when a port has both. The
		// method returns null when neither exists.
		if (address!=null)
		{
			return address.getLocationURI();
		}
		//Check for 1.2
		SOAP12Address address12 = (SOAP12Address) moduleInfo.getElement(SOAP12Constants.Q_ELEM_SOAP_ADDRESS);
		if (address12!=null)
		{
			return address12.getLocationURI();
		}
		//No address found
		return null;
	}
	
	/**
	 * Returns the timestamps of the given wsdl elements. (LastUpdated extensibility elements).
	 * The relations of the returned dates corresponds to the elements of the input array
	 * 
	 * @param elements
	 * @return
	 */
	private Date[] getTimestamps(WSDLElement[] elements)
	{
		// Result slots line up with the input array. A slot stays null when its element has no
		// LastUpdated value.
		Date[] result = new Date[elements.length];
		//Load all port timestamps
		for (int i = 0; i < elements.length; i++) {
			//Load extensibility elements
			WSDLExtensibleInfo moduleInfo = new WSDLExtensibleInfo(elements[i]);
			String[] timestamps = moduleInfo.getElementValues(WSDLConstants.SOA_WSDLEXT_LASTUPDATED_QNAME);
			if ((timestamps!=null) && (timestamps.length>0))
			{
				// Only the first LastUpdated value is used. Joda parses it as ISO-8601 and throws
				// IllegalArgumentException on a malformed string.
				DateTime timestampDT = new DateTime(timestamps[0]);
				// Converting to Date keeps only the instant, so the same instant written with
				// different offsets compares equal later.
				result[i] = timestampDT.toDate();
			}
		}
		return result;
	}
	
	/**
	 * Returns true if both elements carry timestamps and these differ. If a timestamp is missing, false is returned.
	 * @param originalElement
	 * @param updatedElement
	 * @return
	 */
	protected boolean timestampsChanged(WSDLElement originalElement, WSDLElement updatedElement)
	{
		// A missing timestamp on either side returns false, which reads as unchanged, so callers
		// test for presence first.
		boolean result = false;
		//load timestamps
		Date[] timestamps = getTimestamps(new WSDLElement[] { originalElement, updatedElement });
		//if port timestamps does exist use them to check for change
		if ((timestamps[0] != null) && (timestamps[1] != null)) {
			//use timestamp to decide if a prot has been changed
			result = !timestamps[0].equals(timestamps[1]);
		}
		return result;
	}
}
