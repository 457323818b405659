/*
 * Declares an empty class with no fields, methods or constructors of its own.
 */
package com.mobile.shiromamismart.model;

public class ModelOptCommission {
}
