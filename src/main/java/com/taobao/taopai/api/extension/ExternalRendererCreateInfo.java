/*
 * Placeholder type with no fields or methods.
 */
package com.taobao.taopai.api.extension;

public
class ExternalRendererCreateInfo
{

}
