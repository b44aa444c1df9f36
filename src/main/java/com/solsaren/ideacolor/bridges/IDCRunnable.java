/*
 * Generic callback taking one argument of type T and returning nothing.
 */
package com.solsaren.ideacolor.bridges;

public interface IDCRunnable<T>{
    public void run(T t);

}
