/*
 * Picks a schema builder for a value or a type and asks it for a handler. The constructor fills
 * two ordered lists, one of serializer builders and one of deserializer builders, all sharing the
 * same registry. Selection walks a list and takes the first builder whose matchType accepts the
 * type, so list order sets precedence. When nothing matches, callers get null rather than an
 * exception.
 */
package com.alibaba.evopack.schema.builder.chain;

import com.alibaba.evopack.handler.deserializer.IEvoDeserializerSchemaHandler;
import com.alibaba.evopack.handler.serialier.IEvoSerializerSchemaHandler;
import com.alibaba.evopack.schema.builder.deserializer.EvoMultiArrayDeserializerSchemaBuilder;
import com.alibaba.evopack.schema.builder.deserializer.EvoReflectionDeserializerSchemaBuilder;
import com.alibaba.evopack.schema.builder.deserializer.IEvoDeserializerSchemaBuilder;
import com.alibaba.evopack.schema.builder.serializer.EvoJavaBeanSerializerSchemaBuilder;
import com.alibaba.evopack.schema.builder.serializer.EvoMultiArraySerializerSchemaBuilder;
import com.alibaba.evopack.schema.builder.serializer.IEvoSerializerSchemaBuilder;
import com.alibaba.evopack.schema.registry.IEvoSchemaRegistry;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class DefaultSchemaBuilderChainImpl implements IEvoSchemaBuilderChain {

	/**
	 * Scanned front to back by the selectors; only the constructor adds to these lists.
	 */
	private List<IEvoSerializerSchemaBuilder> serializerBuilders = new ArrayList<IEvoSerializerSchemaBuilder>();
	private List<IEvoDeserializerSchemaBuilder> deserializerBuilders = new ArrayList<IEvoDeserializerSchemaBuilder>();

	protected IEvoSchemaRegistry schemaRegistry;

	public DefaultSchemaBuilderChainImpl(IEvoSchemaRegistry schemaRegistry) {
		super();

		this.schemaRegistry = schemaRegistry;

		// 注册序列化构建器
		serializerBuilders.add(new EvoMultiArraySerializerSchemaBuilder(schemaRegistry));
		// Registered after the multi-array builder, so a type both accept goes to the multi-array
		// builder.
		serializerBuilders.add(new EvoJavaBeanSerializerSchemaBuilder(schemaRegistry));

		// 注册反序列化构建器
		deserializerBuilders.add(new EvoMultiArrayDeserializerSchemaBuilder(schemaRegistry));
		deserializerBuilders.add(new EvoReflectionDeserializerSchemaBuilder(schemaRegistry));
	}

	/**
	 * Matching uses the runtime class of body, so a null body throws NullPointerException before
	 * any builder is asked; the auto-register flag passes through unchanged.
	 */
	@Override
	public IEvoSerializerSchemaHandler buildSerializerSchemaHandler(
			Object body, boolean isAlowAutoRegisterSchema) {
		
		// 如果身份无法识别，则返回null
		IEvoSerializerSchemaBuilder builder = selectSerializerBuilder(body
				.getClass());

		if (builder == null) {
			return null;
		}

		return builder.buildTemplate(body, isAlowAutoRegisterSchema);
	}

	/**
	 * First-match linear search; yields null when no builder accepts bodyType.
	 */
	private IEvoSerializerSchemaBuilder selectSerializerBuilder(Type bodyType) {
		IEvoSerializerSchemaBuilder selectedBuilder = null;
		for (IEvoSerializerSchemaBuilder builder : serializerBuilders) {
			if (builder.matchType(bodyType)) {
				selectedBuilder = builder;
				break;
			}
		}

		return selectedBuilder;
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T> IEvoDeserializerSchemaHandler<T> buildDeserializerSchemaHandlerByType(
			Type bodyType) {
		// 如果身份无法识别，则返回null
		IEvoDeserializerSchemaBuilder builder = selectDeserializerBuilder(bodyType);
		
		if (builder == null) {
			return null;
		}

		// The cast expects bodyType to be a Class; any other Type, such as a parameterized type,
		// throws ClassCastException here.
		return builder.buildTemplate((Class<T>) bodyType);
	}

	private IEvoDeserializerSchemaBuilder selectDeserializerBuilder(Type bodyType) {
		IEvoDeserializerSchemaBuilder selectedBuilder = null;
		for (IEvoDeserializerSchemaBuilder builder : deserializerBuilders) {
			if (builder.matchType(bodyType)) {
				selectedBuilder = builder;
				break;
			}
		}

		return selectedBuilder;
	}

}
