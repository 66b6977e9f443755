// Stand-in for protobuf's missing-required-field failure, which the first commit uses but does not declare; protobuf is not a dependency of the build.
package com.telmetro.astral;

/**
 * An unchecked exception with only the default constructor, so it carries no message or cause.
 */
public class UninitializedMessageException extends RuntimeException {
}
