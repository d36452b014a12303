package com.alibaba.evopack.schema.registry;

/**
 * Where schema builders find the schema handlers of the types they meet.
 */
public interface IEvoSchemaRegistry {
}
