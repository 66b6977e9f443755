// Stand-in for a registry's dispatcher, which the first commit uses but does not declare.
package com.telmetro.astral;

public interface Dispatcher {
}
