/*
 * Implementation of the c_3 callback whose single int-taking method does nothing.
 */
package com.google.firebase.n;

public final class e_2 implements com.google.firebase.c_2.c_3 {

  @Override
  public final void a(int auth) {
  }

}
