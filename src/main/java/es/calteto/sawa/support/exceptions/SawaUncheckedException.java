package es.calteto.sawa.support.exceptions;

import java.util.ArrayList;

/**
 * Clase SawaUncheckedException utilizada como tipo raiz para todas las
 * excepciones All unchecked Sawa exceptions needs to extend this type. This
 * class extends RuntimeException.
 * 
 */
public class SawaUncheckedException extends RuntimeException {
	
	/**
	 * Entries kept in insertion order. Only the constructors taking a message add a first entry
	 * from it; the others start with no entries.
	 */
	protected ArrayList errorList = new ArrayList();
	/**
	 * Constructor.
	 * 
	 * @param message
	 *            <tt>String</tt> where exception message is stored.
	 */
	public SawaUncheckedException (String message){
		super (message);
		ErrorInfo errorInfo = new ErrorInfo(message);
		errorList.add(errorInfo);
	}
	
	/**
	 * Constructor.
	 * 
	 */
	public SawaUncheckedException (){
		super ();
	}
	
	/**
	 * Constructor.
	 * 
	 * @param cause
	 *            <tt>Throwable</tt> where exceptions is stored.
	 */
	public SawaUncheckedException (Throwable cause){
		super (cause);
	}
	
	/**
	 * Constructor.
	 * 
	 * @param message
	 *            <tt>String</tt> where the raised error message is stored.
	 * @param cause
	 *            <tt>Throwable</tt> where exceptions is stored.
	 */
	public SawaUncheckedException (String message, Throwable cause){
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
	 * An index outside the list yields null, never an exception, so callers must check the result.
	 */
	public String getErrorFromList(int position){
		if(position < 0 || position >= errorList.size()){
			return null;
		}
		ErrorInfo errorInfo = (ErrorInfo)errorList.get(position);
		return errorInfo.getKey();
	}
	
	/**
	 * Out-of-range positions give null; otherwise a freshly built array of the entry's values,
	 * empty when it has none.
	 */
	public String[] getParamFromList(int position){
		if(position < 0 || position >= errorList.size()){
			return null;
		}
		ErrorInfo errorInfo = (ErrorInfo)errorList.get(position);
		return (String[])errorInfo.getValueList().toArray(new String[0]);
	}
	
	/**
	 * Overrides the Throwable form, so the output contains only the collected errors and is empty
	 * when none were added. Key e1 with values a, b then key e2 gives e1:a,b;e2;
	 */
	public String toString(){
		String ret = new String();
		for(int i=0; i<errorList.size(); i++){
			ErrorInfo errorInfo = (ErrorInfo)errorList.get(i);
			ret += errorInfo.getKey();
			// No colon for an entry without values.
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
