/*
 * Wraps one WSDL operation so callers can read its input and output messages, or build them and
 * named faults on demand. Each add method is get-or-create in two stages: it first creates the
 * missing Input, Output or Fault through the Definition, then, if no message is linked, creates
 * one named in the target namespace, registers it on the Definition and links it. Repeated calls
 * therefore reuse what exists. Results come back wrapped in a new HttpWSDLMessage that shares the
 * same Definition.
 */
package com.ixroza.wsdl.http;

import javax.wsdl.Definition;
import javax.wsdl.Fault;
import javax.wsdl.Input;
import javax.wsdl.Message;
import javax.wsdl.Operation;
import javax.wsdl.Output;
import javax.xml.namespace.QName;

/**
 * Represents a WSDL portType operation element
 */
public class HttpPortTypeOperation {

    private Definition wsdl;
    private Operation operation;

    public HttpPortTypeOperation(Operation operation, Definition wsdl) {
	this.operation = operation;
	this.wsdl = wsdl;
    }

    public Operation getOperation() {
	return operation;
    }

    public String getName() {
	return operation.getName();
    }

    /**
     * Returns null both when the operation has no input and when the input has no message.
     */
    public HttpWSDLMessage getInputMessage() {
	Input input = operation.getInput();
	if (input != null) {
	    Message message = input.getMessage();
	    if (message != null)
		return new HttpWSDLMessage(message, wsdl);
	}

	return null;
    }

    /**
     * The name is used only when no message is attached yet; an existing message is returned
     * unchanged. For example, addInputMessage("A") followed by addInputMessage("B") yields message
     * A both times.
     */
    public HttpWSDLMessage addInputMessage(String name) {
	Input input = operation.getInput();
	if (input == null) {
	    input = wsdl.createInput();
	    operation.setInput(input);
	}

	if (input.getMessage() == null) {
	    Message message = wsdl.createMessage();
	    message.setUndefined(false);
	    message.setQName(new QName(wsdl.getTargetNamespace(), name));
	    // Registering on the Definition as well as linking to the input keeps the message in the
	    // definition's own message set, not only reachable through this operation.
	    wsdl.addMessage(message);
	    input.setMessage(message);
	}

	return new HttpWSDLMessage(input.getMessage(), wsdl);
    }


    public HttpWSDLMessage getOutputMessage() {
	Output output = operation.getOutput();
	if (output != null) {
	    Message message = output.getMessage();
	    if (message != null)
		return new HttpWSDLMessage(message, wsdl);
	}

	return null;
    }

    public HttpWSDLMessage addOutputMessage(String name) {
	Output output = operation.getOutput();
	if (output == null) {
	    output = wsdl.createOutput();
	    operation.setOutput(output);
	}

	if (output.getMessage() == null) {
	    Message message = wsdl.createMessage();
	    message.setUndefined(false);
	    message.setQName(new QName(wsdl.getTargetNamespace(), name));
	    wsdl.addMessage(message);
	    output.setMessage(message);
	}

	return new HttpWSDLMessage(output.getMessage(), wsdl);
    }

    /**
     * The fault name also serves as the local part of the message QName.
     */
    public HttpWSDLMessage addFaultMessage(String name) {
	return addFaultMessage(name, name);
    }

    public HttpWSDLMessage addFaultMessage(String faultName, String name) {
	// Faults are looked up by name, so each fault name gets at most one Fault on this operation;
	// the message name only matters when that fault has no message yet.
	Fault fault = operation.getFault(faultName);
	if (fault == null) {
	    fault = wsdl.createFault();
	    fault.setName(faultName);
	    operation.addFault(fault);
	}

	if (fault.getMessage() == null) {
	    Message message = wsdl.createMessage();
	    message.setUndefined(false);
	    message.setQName(new QName(wsdl.getTargetNamespace(), name));
	    wsdl.addMessage(message);
	    fault.setMessage(message);
	}

	return new HttpWSDLMessage(fault.getMessage(), wsdl);
    }
}
