/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.jh.jinianri.bean;

public class LoginBean2 {
}
