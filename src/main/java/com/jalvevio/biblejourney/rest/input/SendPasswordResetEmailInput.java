/*
 * Single-field Lombok bean holding an email, with a setter that returns this for chaining.
 */
package com.jalvevio.biblejourney.rest.input;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class SendPasswordResetEmailInput {

    private String email;
}
