package com.h.a.z.u.f;

/**
 * What a payment adaptor reports purchases to.
 */
public interface IPaymentResult {
}
