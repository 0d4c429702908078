/*
 * A ResponseEntity fixed to MsgBody, so Spring sends the body with the given status; the second
 * form sends no body.
 */
package com.ixsatra.framework.web.mvc;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

public class Msg extends ResponseEntity<MsgBody> {
    public Msg(MsgBody body, HttpStatus statusCode) {
        super(body, statusCode);
    }

    public Msg(HttpStatus statusCode) {
        super(statusCode);
    }
}
