/*
 * Reads a value from an object graph by a dotted path such as "user.name", one segment at a time.
 * getValue splits the path on dots and passes each segment, with the previous result, to get. get
 * reads Map keys and maps over each element of a Collection or array, returning a new ArrayList.
 * Otherwise it calls a public no-argument method by reflection. Once a step yields null, the rest
 * of the path returns null.
 */
package com.evvozo.utils.base;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ExpressionUtil {
    public static Object getValue(String expression, Object obj) {
        Object returnValue = obj;
        // Example: "a.b" on a Map m evaluates get("b", get("a", m)).
        String[] liste = expression.split("\\.");
        for (int i = 0; i < liste.length; i++) {
            returnValue = get(liste[i], returnValue);
        }
        return returnValue;
    }

    private static Object get(String expression, Object obj) {
        Object returnValue = obj;
        if (obj != null) {
            // Whitespace is stripped from the segment, so " name " and "name" reach the same key
            // or getter.
            String expression2 = expression.replaceAll("\\s", "");
            if (obj instanceof Map) {
                returnValue = ((Map) obj).get(expression2);
            } else if (obj instanceof Collection) {
                // For a list of beans, "name" yields a list holding each element's name; nested
                // collections produce nested lists.
                returnValue = new ArrayList();
                Iterator ite = ((Collection) obj).iterator();
                while (ite.hasNext()) {
                    ((List) returnValue).add(get(expression2, ite.next()));
                }
            } else if (obj.getClass().isArray()) {
                returnValue = new ArrayList();
                for (int i = 0; i < Array.getLength(obj); i++) {
                    ((List) returnValue).add(get(expression2, Array.get(obj, i)));
                }
            } else {
                // "name()" calls the method as written, otherwise the bean getter is used
                String classMethodName = "get" + expression2.substring(0, 1).toUpperCase() + expression2.substring(1);
                if (expression2.endsWith("()")) {
                    classMethodName = expression2.substring(0, expression2.length() - 2);
                }
                try {
                    // Only public no-argument methods are found. If lookup or invocation fails,
                    // the trace is printed and the value becomes null.
                    Method classMethod = obj.getClass().getMethod(classMethodName, new Class[0]);
                    if (classMethod != null) {
                        returnValue = classMethod.invoke(obj, new Object[0]);
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                    returnValue = null;
                }
            }
        }
        return returnValue;
    }
}
