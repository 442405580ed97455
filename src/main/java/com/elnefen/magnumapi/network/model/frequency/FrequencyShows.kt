/*
 * Declares a Serializable show type that carries no fields.
 */
package com.elnefen.magnumapi.network.model.frequency

import java.io.Serializable

class FrequencyShow : Serializable
