// Stand-in for a reflection resolution context, which the first commit uses but does not declare.
package com.telmetro.astral;

public class ClientHolder {
}
