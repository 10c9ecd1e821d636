/*
 * A marker class with no state; only its type carries the login signal.
 */
package com.zenrario.icoder.common

class LoginEvent
