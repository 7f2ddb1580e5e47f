/*
 * Holds one error as a key plus its parameters in insertion order. Every constructor chains to the
 * key-only one, so the list always exists, and each value is appended one at a time.
 */
package es.calteto.sawa.support.exceptions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Un error de una excepcion Sawa: su clave y la lista de parametros, en orden.
 * 
 */
public class ErrorInfo implements Serializable {

	private String key = null;
	private ArrayList valueList = new ArrayList();

	public ErrorInfo(String key){
		this.key = key;
	}

	public ErrorInfo(String key, String value){
		this(key);
		valueList.add(value);
	}

	public ErrorInfo(String key, String[] values){
		this(key);
		for (int i = 0; i < values.length; i++){
			valueList.add(values[i]);
		}
	}

	public String getKey(){
		return key;
	}

	/**
	 * The values in the order given, empty when the error has none.
	 */
	public List getValueList(){
		// Returns the live list rather than a copy, so a caller who adds to it changes this error.
		return valueList;
	}
}
