/*
 * Reads a WSDL, either from the location given as first argument or from "sample.wsdl" through
 * SimpleWSDLSource, and prints each service's ports with address, connection properties and, for
 * ports that have an HTTP view, each operation's method and locations. It then builds a new
 * definition with one service, port, binding and operation through WSDLManipulator and writes it
 * to standard output. One factory serves reading, building and writing.
 */
package com.ixroza.wsdl.example;

import com.digev.fw.exception.GException;
import com.ixroza.fw.xml.DocumentBuilderSource;
import com.ixroza.wsdl.http.HttpBinding;
import com.ixroza.wsdl.http.HttpOperation;
import com.ixroza.wsdl.http.HttpPort;
import com.ixroza.wsdl.http.HttpService;
import com.ixroza.wsdl.http.WSDLManipulator;
import com.ixroza.wsdl.impl.SimpleWSDLSource;
import com.ixroza.wsdl.impl.WSDLFactoryImpl;
import com.ixroza.wsdl.impl.WSDLInspector;
import com.ixroza.wsdl.impl.WSDLServiceInfo;

import javax.wsdl.Definition;
import javax.wsdl.Service;
import javax.xml.namespace.QName;

/**
 * Prints the services of a WSDL (the file given as first argument, or the shipped sample.wsdl),
 * then builds a small HTTP service description and prints it as the library writes it.
 */
public class Example {

	public static void main(String[] args) throws Exception {
		WSDLFactoryImpl factory = new WSDLFactoryImpl();
		factory.setVerbose(false);

		Definition wsdl;
		if (args.length > 0) {
			wsdl = factory.newWSDLReader().readWSDL(args[0]);
		} else {
			SimpleWSDLSource source = new SimpleWSDLSource();
			source.setFactory(factory);
			source.setLocation("sample.wsdl");
			wsdl = source.getWSDL(null);
		}
		printServices(wsdl);

		System.out.println();
		System.out.println("Built HTTP service description:");
		factory.newWSDLWriter().writeWSDL(buildHttpDescription(factory), System.out);
		System.out.println();
	}

	/**
	 * Walks services with the generic inspector, while the HTTP inspector supplies HTTP views
	 * looked up by the same service QName and port name.
	 */
	private static void printServices(Definition wsdl) throws GException {
		com.ixroza.wsdl.http.WSDLInspector http = new com.ixroza.wsdl.http.WSDLInspector(wsdl);
		for (Service service : new WSDLInspector(wsdl).getServices()) {
			System.out.println("Service " + service.getQName());
			WSDLServiceInfo info = new WSDLServiceInfo(service);
			HttpService httpService = http.getService(service.getQName());
			for (String portName : info.getPorts()) {
				HttpPort httpPort = httpService.getPort(portName);
				// Prefers the address from the HTTP view; when the port has none, falls back to
				// the address known to WSDLServiceInfo.
				String address = httpPort != null ? httpPort.getAddress() : info.getAddress(portName);
				System.out.println("  Port " + portName + " at " + address);
				System.out.println("    connection properties: " + info.getConnectionProperties(portName));
				// Operations are listed only for ports with an HTTP view, since they come from its
				// binding.
				if (httpPort != null) {
					for (HttpOperation operation : httpPort.getBinding().getOperations()) {
						System.out.println("    " + operation.getName() + ": " + operation.getHttpMethod() + " "
								+ operation.getLocations());
					}
				}
			}
		}
	}

	/**
	 * The target namespace is also bound to the "tns" prefix so the generated QNames can be
	 * written with it.
	 */
	private static Definition buildHttpDescription(WSDLFactoryImpl factory) throws GException {
		String ns = "urn:example:greetings";
		Definition wsdl = factory.newDefinition();
		wsdl.setTargetNamespace(ns);
		wsdl.addNamespace("tns", ns);

		WSDLManipulator manipulator = new WSDLManipulator(wsdl);
		manipulator.setBuilder(new DocumentBuilderSource());
		HttpPort port = manipulator.addService(new QName(ns, "GreetingService")).addPort("GreetingPort");
		// setAddress returns the port, so the connection property is added to the same port.
		port.setAddress("http://localhost:8080/greetings").addConnectionProperty("connectTimeout", "1000");
		HttpBinding binding = port.addBinding(new QName(ns, "GreetingBinding"));
		binding.addPortType(new QName(ns, "GreetingPortType"));
		HttpOperation hello = binding.addOperation("hello");
		// Configures the operation as a GET on "/hello/{name}", mapping the path parameter "name".
		hello.manipulator().setMethod("GET").addLocation("/hello/{name}").addParameter("path", "name");
		return wsdl;
	}
}
