package es.calteto.sawa.support.exceptions;

import java.util.ArrayList;

/**
 * Clase SawaCheckedException utilizada como tipo raiz para todas las excepciones
 * checked de Sawa Esta clase extiende de Exception.
 * 
 */
public class SawaCheckedException extends Exception {
	
	/**
	 * Errors in the order they were added. The message constructors seed it with one entry built
	 * from the message, while the no-argument and cause-only constructors leave it empty.
	 */
	protected ArrayList errorList = new ArrayList();
	
	/**
	 * Constructor
	 * 
	 * @param message
	 *            <tt>String</tt> en el que se guarda el mensaje de error.
	 */
	public SawaCheckedException (String message){
		super (message);
		ErrorInfo errorInfo = new ErrorInfo(message);
		errorList.add(errorInfo);
	}
	
	/**
	 * Constructor por defecto
	 */
	public SawaCheckedException (){
		super ();
	}
	
	/**
	 * Constructor
	 * 
	 * @param cause
	 *            <tt>Throwable</tt> en el que se recoge la excepción.
	 */
	public SawaCheckedException (Throwable cause){
		super (cause);
	}
	
	/**
	 * Constructor
	 * 
	 * @param message
	 *            <tt>String</tt> en el que se guarda el mensaje de error.
	 * @param cause
	 *            <tt>Throwable</tt> en el que se recoge la excepción.
	 */
	public SawaCheckedException (String message, Throwable cause){
		super (message, cause);
		ErrorInfo errorInfo = new ErrorInfo(message);
		errorList.add(errorInfo);
	}
	
	/**
	 * Método para informar del mensaje de error
	 * 
	 * @param error
	 *            <tt>String</tt> en el que se guarda el mensaje de error.
	 * 
	 */
	public void addError(String error){
		ErrorInfo errorInfo = new ErrorInfo(error);
		errorList.add(errorInfo);
	}
	
	/**
	 * Método para informar del mensaje de error
	 * 
	 * @param error
	 *            <tt>String</tt> en el que se guarda el mensaje de error.
	 * @param param
	 *            <tt>String</tt> en el que se guarda el parametro del error.
	 * 
	 */
	public void addError(String error, String param){
		ErrorInfo errorInfo = new ErrorInfo(error, param);
		errorList.add(errorInfo);
	}
	
	/**
	 * Método para informar del mensaje de error
	 * 
	 * @param error
	 *            <tt>String</tt> en el que se guarda el mensaje de error.
	 * @param params
	 *            <tt>String[]</tt> en el que se guardan los parametros del error.
	 * 
	 */
	public void addError(String error, String[] params){
		ErrorInfo errorInfo = new ErrorInfo(error, params);
		errorList.add(errorInfo);
	}
	
	/**
	 * Returns null rather than throwing when position is negative or past the last entry.
	 */
	public String getErrorFromList(int position){
		if(position < 0 || position >= errorList.size()){
			return null;
		}
		ErrorInfo errorInfo = (ErrorInfo)errorList.get(position);
		return errorInfo.getKey();
	}
	
	/**
	 * Same bounds rule as getErrorFromList; otherwise returns a new array holding that entry's
	 * values.
	 */
	public String[] getParamFromList(int position){
		if(position < 0 || position >= errorList.size()){
			return null;
		}
		ErrorInfo errorInfo = (ErrorInfo)errorList.get(position);
		return (String[])errorInfo.getValueList().toArray(new String[0]);
	}
	
	/**
	 * Replaces Throwable.toString, so neither the class name nor getMessage appear, and an empty
	 * list gives an empty string. An entry with key e1 and values a, b followed by an entry with
	 * key e2 prints as e1:a,b;e2;
	 */
	public String toString(){
		String ret = new String();
		for(int i=0; i<errorList.size(); i++){
			ErrorInfo errorInfo = (ErrorInfo)errorList.get(i);
			ret += errorInfo.getKey();
			// The colon is written only when the entry has values, so a key alone is followed
			// directly by the semicolon.
			if(errorInfo.getValueList().size() != 0){
				ret += ":";
			}
			for(int j=0; j<errorInfo.getValueList().size(); j++){
				ret += errorInfo.getValueList().get(j);
				if(j<errorInfo.getValueList().size()-1){
					ret += ",";
				}
			}
			ret += ";";
		}
		return ret;
	}
}
