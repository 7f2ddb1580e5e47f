/*
 * Wraps intercepted method calls with log lines for entry, arguments, return value, exit and any
 * thrown exception. Each call first resolves the class used as the log category. That class is the
 * first directly implemented interface whose full name matches a configured pattern, or otherwise
 * the concrete class, and the result is cached per concrete class. Arguments and return values are
 * turned into text by the injected PojoDescriptor, which must be set before debug logging is
 * enabled. Exceptions are written as stack traces to the service's logger and to a separate error
 * logger, then rethrown unchanged.
 */
package es.calteto.sawa.support.logging;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.regex.Pattern;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ServiceLoggingInterceptor
    implements MethodInterceptor {


    /**
     * Logger for the interceptor's own messages, distinct from the per-service loggers obtained in
     * invoke.
     */
    private Log logger = LogFactory.getLog(this.getClass());
    private PojoDescriptor pojoDescriptor;
    
    /**
     * A whole-name match, so any interface whose fully-qualified name contains "Service" with that
     * capitalization qualifies, for example a name ending in "UserService".
     */
    private static Pattern[] DEFAULT_PATTERNS = new Pattern[]{
        Pattern.compile(".*Service.*")};
    private Pattern[] patterns = DEFAULT_PATTERNS;
    private Log errorLogger = LogFactory.getLog("ServiceErrorsLogger");
    /**
     * Maps each concrete class to its resolved log class, wrapped as synchronized because invoke
     * can run on many threads at once.
     */
    private Map cache = Collections.synchronizedMap(new WeakHashMap());

    /**
     * The log category is the resolved interface or class, so log levels can be set per service.
     * Arguments get debug lines only when info and debug are both enabled, because the argument
     * loop is nested inside the info check.
     */
    public Object invoke(MethodInvocation invocation) throws Throwable {
        Class targetClass = this.findTargetClass(
                invocation.getThis().getClass());
        String targetName = targetClass.getName();
        Log svcLogger = LogFactory.getLog(targetClass);
        String methodName = invocation.getMethod().getName();
        if (svcLogger.isInfoEnabled()) {
            svcLogger.info(
                    new StringBuffer(targetName).append(":").append(methodName).
                        append(":Begin Method")
                .toString());
            Object[] param = invocation.getArguments();
            if (param != null && svcLogger.isDebugEnabled()) {
                for (int i = 0; i < param.length; i++) {
                    // Null arguments get fixed text, so pojoDescriptor is only asked to describe
                    // non-null values.
                    if (param[i] != null) {
                        svcLogger.debug(
                            new StringBuffer(targetName).append(":").append(methodName)
                            .append(":Parameter[").append(i)
                            .append("]=").append(this.pojoDescriptor.describe(param[i]))
                            .toString());
                    } else {
                        svcLogger.debug(
                                new StringBuffer(targetName).append(":").append(methodName)
                                .append(":Parameter[").append(i)
                                .append("] Type: null Value: null").toString());
                    }
                }
            }
        }
        try {
            // Runs the next interceptor or the target method; anything it throws is caught and
            // logged below.
            Object returnObject = invocation.proceed();
            if (svcLogger.isDebugEnabled()) {
                if (returnObject != null) {
                    svcLogger.debug(
                        new StringBuffer(targetName).append(":").append(methodName)
                        .append(":ReturnValue: ")
                        .append(this.pojoDescriptor.describe(returnObject)).
                        toString());
                } else {
                    svcLogger.debug(
                        new StringBuffer(targetName).append(":").append(methodName)
                        .append(":ReturnValue: null")
                        .toString());
                }
            }
            if (svcLogger.isInfoEnabled()) {
                svcLogger.info(new StringBuffer(targetName).append(":")
                .append(methodName).append(":End Method").toString());
            }
            return returnObject;
        } catch (Throwable ex) {
            // The stack trace is rendered into memory, using the default charset, so that it fits
            // into a single log message.
            OutputStream outStream = new ByteArrayOutputStream();
            PrintStream printStream = new PrintStream(outStream);
            ex.printStackTrace(printStream);
            String trace = outStream.toString();
            svcLogger.warn(new StringBuffer(targetName)
                .append(":").append("LoggerInterceptor:Exception: ")
                .append(trace)
                .toString());
            // The same trace also goes at info level to the error logger, whose category is set
            // through setServiceErrorLogger.
            this.errorLogger.info(trace);
            // Rethrows the original Throwable, so callers see the same exception they would get
            // without the interceptor.
            throw ex;
        }
    }

    /**
     * The check and the put are not atomic. With fixed patterns, two threads racing on one class
     * compute the same result, so a duplicate put only stores an equal value.
     */
    private Class findTargetClass(Class clazz) {
        if (this.cache.containsKey(clazz)) {
            return (Class) this.cache.get(clazz);
        }
        Class serviceInterface = this.innerFindServiceInterface(clazz);
        this.cache.put(clazz, serviceInterface);
        return serviceInterface;
    }

    /**
     * Only interfaces declared directly on the class are checked, in declaration order; interfaces
     * inherited from superclasses are not. Because the method is protected, a subclass can
     * override the lookup.
     */
    protected Class innerFindServiceInterface(Class clazz) {
        Class[] ifaces = clazz.getInterfaces();
        for (int i = 0; i < ifaces.length; i++) {
            Class candidate = ifaces[i];
            if (this.matches(candidate)) {
                return candidate;
            }
        }
        logger.info(new StringBuffer(
            "No se ha encontrado interfaz valido para la clase ")
            .append(clazz.getName())
            .toString());
        return clazz;
    }

    private boolean matches(Class candidate) {
        String candidateName = candidate.getName();
        for (int i = 0; i < this.patterns.length; i++) {
            Pattern pattern = this.patterns[i];
            // matches() requires the whole name to match, not a substring, which is why the
            // default pattern has ".*" on both sides.
            if (pattern.matcher(candidateName).matches()) {
                return true;
            }
        }
        return false;
    }

    public PojoDescriptor getPojoDescriptor() {
        return this.pojoDescriptor;
    }

    public void setPojoDescriptor(PojoDescriptor pojoDescriptor) {
        this.pojoDescriptor = pojoDescriptor;
    }
    
    /**
     * Null or empty input keeps the current patterns. Each expression is compiled separately, and
     * one that fails to compile is logged and skipped. If none compile, the defaults are restored.
     * Example: {"[", ".*Dao"} leaves only ".*Dao" active.
     */
    public void setInterfaceDetectionPatterns(String[] regex) {
        if (regex == null || regex.length <= 0) {
            return;
        }
        
        Collection newPatterns = new ArrayList(regex.length);
        for (int i = 0; i < regex.length; i++) {
            try {
                Pattern p = Pattern.compile(regex[i]);
                if (p == null) {
                    logger.warn(
                            new StringBuffer("No es posible compilar el regex ")
                            .append(regex[i]).toString());
                } else {
                    newPatterns.add(p);
                }
            } catch (Throwable t) {
                logger.warn(t);
            }
        }
        if (newPatterns.size() > 0) {
            this.patterns = (Pattern[]) newPatterns.toArray(
                    new Pattern[newPatterns.size()]);
        } else {
            logger.warn("No hay patrones reconocibles, cambiando a los patrones por defecto");
            this.patterns = DEFAULT_PATTERNS;
        }
    }

    /**
     * Replaces the error logger with the one for the given category name.
     */
    public void setServiceErrorLogger(String errorLogger) {
        this.errorLogger = LogFactory.getLog(errorLogger);
    }
}
