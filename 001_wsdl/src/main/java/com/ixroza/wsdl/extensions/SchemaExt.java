/*
 * Schema extension element whose factory methods return this package's own subclasses, so imports
 * it creates are SchemaImportExt instances, and includes and redefines both get
 * SchemaReferenceExt.
 */
package com.ixroza.wsdl.extensions;

import com.ibm.wsdl.extensions.schema.SchemaImpl;

import javax.wsdl.extensions.schema.SchemaImport;
import javax.wsdl.extensions.schema.SchemaReference;

public class SchemaExt extends SchemaImpl {

	  private static final long serialVersionUID = 1L;

	  public SchemaExt() {
	    super();
	  }
	  
	  public SchemaImport createImport() {
		return new SchemaImportExt();
		}
		
		public SchemaReference createInclude() {
		return new SchemaReferenceExt();
		}
		
		public SchemaReference createRedefine() {
		return new SchemaReferenceExt();
		}
	}
