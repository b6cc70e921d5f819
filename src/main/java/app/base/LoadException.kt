/*
 * Exception type with no message or cause; only its class identifies it.
 */
package app.base

class LoadException : Exception()
