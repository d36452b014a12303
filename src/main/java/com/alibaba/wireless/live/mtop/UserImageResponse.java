/*
 * Payload whose resultModel holds a single string iconPath; public fields only, no logic.
 */
package com.alibaba.wireless.live.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class UserImageResponse implements IMTOPDataObject {
    public UserImage resultModel;

    public static class UserImage implements IMTOPDataObject{
        public String iconPath;
    }
}
