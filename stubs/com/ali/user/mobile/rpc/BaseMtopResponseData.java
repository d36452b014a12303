// Stand-in for the sign-in SDK (not served): the common shape of the sign-in server's answers (code 3000 is success).
package com.ali.user.mobile.rpc;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class BaseMtopResponseData<T> implements IMTOPDataObject {
    public int code;
    public String message;
    public T returnValue;
}
