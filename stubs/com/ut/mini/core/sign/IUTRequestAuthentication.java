// Stand-in for the UT user-tracking SDK (not served): signs tracking uploads.
package com.ut.mini.core.sign;

public interface IUTRequestAuthentication {
}
