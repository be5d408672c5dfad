/*
 * Schema serializer subclass with no behaviour of its own; its constructor only calls the parent.
 */
package com.ixroza.wsdl.extensions;

import com.ibm.wsdl.extensions.schema.SchemaSerializer;

public class SchemaSerializerExt extends SchemaSerializer {

	  private static final long serialVersionUID = 1L;

	  /**
	   * Constructor.
	   */
	  public SchemaSerializerExt() {
	    super();
	  }

	}
