/*
 * Operation result that also carries user information and virtual user information.
 */
package com.prirolia.protocol.object.other;

import com.prirolia.protocol.object.UserInfo;
import com.prirolia.protocol.object.VUserInfo;

public class UserInfoOperationResult extends ServerResult {
    private static final long serialVersionUID = 45786288721804303L;
    public UserInfo info;
    public VUserInfo vuser;

    public UserInfoOperationResult() {
    }

    public UserInfoOperationResult(boolean result,UserInfo info,VUserInfo vuser){
        this.result = result;
        this.info = info;
        this.vuser = vuser;
    }

    @Override
    public String toString() {
        // Starts from the parent's text, giving for example result:true, UserInfo:...,
        // VUserInfo:...; info and vuser must both be non-null here.
        return super.toString()+", UserInfo:"+info.toString()+", VUserInfo:"+vuser.toString();
    }
}
