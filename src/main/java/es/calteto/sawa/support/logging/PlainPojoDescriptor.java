/*
 * Renders any object as a bracketed text tree for logging, giving nulls, arrays, collections,
 * dates and JavaBean properties each their own form. Nested values are rendered by recursing back
 * into innerDescribe, and innerDescribe and describeArray call each other while appending to one
 * shared buffer. Each top-level describe call starts with a fresh set of already-rendered objects,
 * so that set lives only for one description. Arrays and collections are cut off after a
 * configurable number of elements. Any Throwable raised while rendering is logged, and its message
 * is returned in place of the text.
 */
package es.calteto.sawa.support.logging;

import java.beans.PropertyDescriptor;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;

public class PlainPojoDescriptor implements PojoDescriptor {

    private static final short INDENTED_STYLE = 0;
    private static final short ONELINE_STYLE = 1;

    private short style = INDENTED_STYLE;
    /**
     * Element cap for arrays and collections. The loops run their counter from 0 to arrayLimit
     * inclusive, so they write up to arrayLimit + 1 elements, and they append "..." whenever the
     * size exceeds arrayLimit.
     */
    private int arrayLimit = 25;
    /**
     * Short date style in the default locale; its output is appended directly after
     * Date.toString() in innerDescribe.
     */
    private DateFormat dateFormatter = SimpleDateFormat.getDateInstance(DateFormat.SHORT);

    private static final Log logger = LogFactory.getLog(PlainPojoDescriptor.class);

    public PlainPojoDescriptor() {
    }

    public PlainPojoDescriptor(short style) {
        this();
        this.setStyle(style);
    }

    /**
     * A new HashSet per call means objects seen in one description never affect the next. On any
     * Throwable, for example one raised while reading a property, the error is logged and the
     * exception's localized message is returned instead, so callers never receive the exception.
     */
    public String describe(Object pojo) {
        try {
            StringBuffer buffer = new StringBuffer();
            return innerDescribe(pojo, 0, new HashSet(), buffer).toString();
        } catch (Throwable t) {
            logger.error(t);
            return t.getLocalizedMessage();
        }
    }

    public void describe(Object pojo, OutputStream out) throws IOException {
        // Encodes with the platform default charset; the stream is neither flushed nor closed
        // here.
        out.write(describe(pojo).getBytes());
    }

    public void setStyle(short style) {
        this.style = style;
    }

    /**
     * Appends one bracketed value to buffer and returns that same buffer. Example: a bean whose
     * only read/write property is name = "a" yields "[<its toString>:name=[a]]", because the
     * String goes through the bean branch and has no property with both a getter and a setter.
     */
    private StringBuffer innerDescribe(Object o, int level, Set describedPojos, 
            StringBuffer buffer) {
        buffer.append("[");
        if (o == null) {
            buffer.append("null");
        } else if (describedPojos.contains(o)) {
            buffer.append("@@").append(o);
        } else {
            describedPojos.add(o);
            Class clazz = o.getClass();
            // Arrays and any Collection implementation go to describeArray, which recurses back
            // here for object elements.
            if (clazz.isArray() || Collection.class.isAssignableFrom(clazz)) {
                describeArray(o, level, describedPojos, buffer, clazz);
            } else if (Date.class.isAssignableFrom(clazz)) {
                // Both forms are written back to back with no separator between them.
                buffer.append(o.toString());
                buffer.append(this.dateFormatter.format(o));
            } else {
                buffer.append(o.toString());
                // Properties are read through Spring's BeanWrapper. Only those with both a getter
                // and a setter are printed, so read-only ones such as getClass are skipped.
                BeanWrapper wrapper = new BeanWrapperImpl(o);
                PropertyDescriptor[] descriptors = wrapper.getPropertyDescriptors();
                for (int i = 0; i < descriptors.length; i++) {
                    PropertyDescriptor pd = descriptors[i];
                    if (pd.getReadMethod() == null || pd.getWriteMethod() == null) {
                        continue;
                    }
                    String name = pd.getName();
                    buffer.append(":").append(name).append("=");
                    Object value = wrapper.getPropertyValue(name);
                    // A null property is written as bare "null", whereas a null reached through
                    // recursion, such as a null array element, is written as "[null]".
                    if (value == null) {
                        buffer.append("null");
                    } else {
                        innerDescribe(value, level + 1, describedPojos, buffer);
                    }
                }
            }
        }
        buffer.append("]");
        return buffer;
    }

    private void describeArray(Object o, int level, Set describedPojos, 
            StringBuffer buffer, Class clazz) {
        if (clazz.isArray()) {
            Class arrayType = clazz.getComponentType();
            buffer.append("@").append(arrayType.getName());
            if (!arrayType.isPrimitive())  {
                Object arr[] = (Object[]) o;
                buffer.append("(").append(arr.length).append("){");
                // Traced with the default limit of 25 and a 30-element array: i runs from 0 to 25,
                // so 26 elements are written. Each is followed by a comma because count stays
                // below 30, and "..." comes after the last comma.
                for (int i = 0, count = 0; count < arr.length && i <= this.arrayLimit; i++) {
                    innerDescribe(arr[count], level + 1, describedPojos, buffer);
                    count++;
                    if (count < arr.length) {
                        buffer.append(",");
                    }
                }     
                if (arr.length > this.arrayLimit) {
                    buffer.append("...");
                }
            } else if (Integer.TYPE.equals(arrayType)) {
                int arr[] = (int[]) o;
                buffer.append("(").append(arr.length).append("){");
                for (int i = 0, count = 0; count < arr.length && i <= this.arrayLimit; i++) {
                    buffer.append(arr[count]);
                    count++;
                    if (count < arr.length) {
                        buffer.append(",");
                    }
                }  
                if (arr.length > this.arrayLimit) {
                    buffer.append("...");
                }
            } else if (Byte.TYPE.equals(arrayType)) {
                byte arr[] = (byte[]) o;
                buffer.append("(").append(arr.length).append("){");
                for (int i = 0, count = 0; count < arr.length && i <= this.arrayLimit; i++) {
                    buffer.append(arr[count]);
                    count++;
                    if (count < arr.length) {
                        buffer.append(",");
                    }
                }  
                if (arr.length > this.arrayLimit) {
                    buffer.append("...");
                }        
            } else if (Short.TYPE.equals(arrayType)) {
                short arr[] = (short[]) o;
                buffer.append("(").append(arr.length).append("){");
                for (int i = 0, count = 0; count < arr.length && i <= this.arrayLimit; i++) {
                    buffer.append(arr[count]);
                    count++;
                    if (count < arr.length) {
                        buffer.append(",");
                    }
                }  
                if (arr.length > this.arrayLimit) {
                    buffer.append("...");
                }        
            } else if (Boolean.TYPE.equals(arrayType)) {
                boolean arr[] = (boolean[]) o;
                buffer.append("(").append(arr.length).append("){");
                for (int i = 0, count = 0; count < arr.length && i <= this.arrayLimit; i++) {
                    buffer.append(arr[count]);
                    count++;
                    if (count < arr.length) {
                        buffer.append(",");
                    }
                }  
                if (arr.length > this.arrayLimit) {
                    buffer.append("...");
                }        
            } else if (Double.TYPE.equals(arrayType)) {
                double arr[] = (double[]) o;
                buffer.append("(").append(arr.length).append("){");
                for (int i = 0, count = 0; count < arr.length && i <= this.arrayLimit; i++) {
                    buffer.append(arr[count]);
                    count++;
                    if (count < arr.length) {
                        buffer.append(",");
                    }
                }  
                if (arr.length > this.arrayLimit) {
                    buffer.append("...");
                }        
            } else if (Float.TYPE.equals(arrayType)) {
                float arr[] = (float[]) o;
                buffer.append("(").append(arr.length).append("){");
                for (int i = 0, count = 0; count < arr.length && i <= this.arrayLimit; i++) {
                    buffer.append(arr[count]);
                    count++;
                    if (count < arr.length) {
                        buffer.append(",");
                    }
                }  
                if (arr.length > this.arrayLimit) {
                    buffer.append("...");
                }        
            } else if (Long.TYPE.equals(arrayType)) {
                long arr[] = (long[]) o;
                buffer.append("(").append(arr.length).append("){");
                for (int i = 0, count = 0; count < arr.length && i <= this.arrayLimit; i++) {
                    buffer.append(arr[count]);
                    count++;
                    if (count < arr.length) {
                        buffer.append(",");
                    }
                }  
                if (arr.length > this.arrayLimit) {
                    buffer.append("...");
                }        
            } else if (Character.TYPE.equals(arrayType)) {
                char arr[] = (char[]) o;
                buffer.append("(").append(arr.length).append("){");
                for (int i = 0, count = 0; count < arr.length && i <= this.arrayLimit; i++) {
                    buffer.append(arr[count]);
                    count++;
                    if (count < arr.length) {
                        buffer.append(",");
                    }
                } 
                if (arr.length > this.arrayLimit) {
                    buffer.append("...");
                }         
            } else  {
                logger.warn(new StringBuffer(
                    "Primitiva de tipo no contemplado:").append(
                    arrayType.getName()).toString()); 
                buffer.append("--no reconocido--");           
            }
        } else {
            // Elements appear in the collection's iterator order. The same cap as for arrays
            // applies, but here iter.hasNext() decides whether a comma follows an element.
            Collection collection = (Collection) o;
            buffer.append("(").append(collection.size()).append("){");
            if (collection != null) {
                Iterator iter = collection.iterator();
                for (int i = 0; iter.hasNext() && i <= this.arrayLimit; i++) {
                    Object element = iter.next();
                    innerDescribe(element, level + 1, describedPojos, buffer);
                    if (iter.hasNext()) {
                        buffer.append(",");
                    }
                }
                if (collection.size() > this.arrayLimit) {
                    buffer.append("...");
                }
            }
        }
        buffer.append("}");
    }

    public int getArrayLimit() {
        return arrayLimit;
    }

    public void setArrayLimit(int arrayLimit) {
        this.arrayLimit = arrayLimit;
    }

    public short getStyle() {
        return style;
    }
}
