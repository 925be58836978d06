/*
 * Request body for a user's red envelopes filtered by status; imgTitleId is set only by the
 * three-argument constructor and otherwise stays null.
 */
package com.tellazo.personal.model.HttpReqBody;

public class GetAvailableRedEnvelopes {
  public String userLoginId;
  public String status;
  public String imgTitleId; //   红包的id

  public GetAvailableRedEnvelopes() {}

  public GetAvailableRedEnvelopes(String userLoginId, String status) {
    this.userLoginId = userLoginId;
    this.status = status;
  }
    public GetAvailableRedEnvelopes(String userLoginId, String status,String imgTitleId) {
        this.userLoginId = userLoginId;
        this.status = status;
        this.imgTitleId = imgTitleId;
    }
}
