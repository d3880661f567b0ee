package com.calredor.sampleapp.notification
