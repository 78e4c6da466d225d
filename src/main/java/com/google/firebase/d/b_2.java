package com.google.firebase.d;

import com.google.android.gms.common.internal.Objects;

/**
 * Value holder whose equality, hash and string form depend only on the token. Two null tokens
 * count as equal.
 */
public class b_2 {

  private String a;

  public b_2(String token) {
    this.a = token;
  }

  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof b_2)) {
      return false;
    }
    b_2 other = (b_2) obj;
    return Objects.equal(a, other.a);
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(new Object[]{a});
  }

  @Override
  public String toString() {
    return Objects.toStringHelper(this)
        .add("token", a)
        .toString();
  }
}
