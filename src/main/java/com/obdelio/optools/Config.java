/*
 * Declares an empty public class with no fields, settings or methods.
 */
package com.obdelio.optools;

public class Config {

}
