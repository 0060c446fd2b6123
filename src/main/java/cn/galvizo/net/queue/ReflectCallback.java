/*
 * Calls a named one-argument method on a weakly held object by reflection. invoke looks the method
 * up on the receiver's class and then its superclasses, and makes it accessible so private methods
 * work. If the receiver has been garbage collected, the call is dropped.
 */
package cn.galvizo.net.queue;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

public final class ReflectCallback
{
    private WeakReference target;
    private String methodName;

    public ReflectCallback(Object target, String methodName)
    {
        this.target = new WeakReference(target);
        this.methodName = methodName;
    }

    private Method findMethod(Class clazz, Object arg)
    {
    	Method method = null;
        try
        {
            // getDeclaredMethod matches the parameter type exactly, so the method must take the
            // argument's runtime class, not a supertype of it.
            method = clazz.getDeclaredMethod(methodName, new Class[] { arg.getClass() });
            if (method != null)
            	return method;
        }
        catch (SecurityException e)
        {
        	return findMethod(clazz.getSuperclass(), arg);
        }
        catch (NoSuchMethodException e)
        {
        	return findMethod(clazz.getSuperclass(), arg);
        }
        catch (Throwable t){
        	if(method == null)
        		findMethod(clazz.getSuperclass(), arg);
        	throw t;
        }
        return findMethod(clazz.getSuperclass(), arg);
    }

    public final void invoke(Object arg)
    {
        Object receiver = target.get();
        if (receiver != null)
        {
            Class<?> clazz = receiver.getClass();
            try
            {
                Method method = findMethod(clazz, arg);
                method.setAccessible(true);
                method.invoke(receiver, new Object[] { arg });
            }
            catch (Exception e)
            {
                // Failures in lookup or invocation are printed and swallowed, so they never reach
                // the Handler.
                e.printStackTrace();
            }
        }
    }
}
