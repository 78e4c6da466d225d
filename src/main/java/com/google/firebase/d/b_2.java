/*
 * Wraps a single token string, and bases equality, hash code and the debug string only on that
 * token, so two instances with the same token can stand in for each other as map or set keys.
 */
package com.google.firebase.d;

import com.google.android.gms.common.internal.Objects;

public class b_2 {

  private String token;

  public b_2(String token) {
    this.token = token;
  }

  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof b_2)) {
      return false;
    }
    b_2 other = (b_2) obj;
    return Objects.equal(token, other.token);
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(new Object[]{token});
  }

  @Override
  public String toString() {
    return Objects.toStringHelper(this)
        .add("token", token)
        .toString();
  }
}
