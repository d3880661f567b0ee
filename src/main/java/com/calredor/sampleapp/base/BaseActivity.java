/*
 * Empty AppCompatActivity subclass that adds no fields or behavior.
 */
package com.calredor.sampleapp.base;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
}
