/*
 * Single-method contract that ServiceLoggingInterceptor takes through setPojoDescriptor.
 */
package es.calteto.sawa.support.logging;

/**
 * Builds a text view of an object for logging.
 */
public interface PojoDescriptor {

    public String describe(Object pojo);
}
