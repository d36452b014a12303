/*
 * A map from string keys to ConfigModelList values that works as an mtop data object.
 */
package com.alibaba.wireless.spacex.mtop.config;

import java.util.HashMap;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ConfigListResponseData extends HashMap<String, ConfigModelList> implements IMTOPDataObject {
}
