/*
 * Payload holding the Carriage list; calCarriage treats a null or empty list as failure.
 */
package com.alibaba.wireless.microsupply.helper.carriage;

import java.util.List;

/**
 * 运费响应data
 *
 */
public class CarriageResponseData {
    public List<Carriage> result;
}
