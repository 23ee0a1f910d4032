/*
 * Whether this device is registered with the server or not.
 */
package com.salesforce.android.smi.network.data.model

enum class DeviceRegistrationStatus { Unregistered, Registered }
