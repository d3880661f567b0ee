package com.calredor.sampleapp;

/**
 * This is the class to facilitate data binding
 * Data Binding class BR is tied to application package
 */
public class DataBindingTriggerClass {
}
