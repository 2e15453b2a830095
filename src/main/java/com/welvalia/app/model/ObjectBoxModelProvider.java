package com.welvalia.app.model;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

public class ObjectBoxModelProvider {

	private static void buildDownloadModelEntity(ModelBuilder modelBuilder) {
		ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("DownloadModel");
		// lastPropertyId repeats the pair passed to id for ext, so it changes whenever a property
		// with a higher id is added.
		entityBuilder.id(1, 6520115133402318755L).lastPropertyId(10, 3979630418261434628L);
		entityBuilder.flags(1);
		// Each id given to id must equal the second constructor number of the same property in
		// DownloadModelInfo.
		entityBuilder.property("id", 6).id(1, 248827458246877948L).flags(1);
		entityBuilder.property("applicationId", 6).id(6, 3649631932941969378L).flags(40).indexId(1, 494429186736925888L);
		entityBuilder.property("title", 9).id(2, 8550126062395316486L);
		entityBuilder.property("packageName", 9).id(3, 9130416303113661477L);
		entityBuilder.property("image", 9).id(7, 6903830790420220767L);
		entityBuilder.property("check", 1).id(8, 6867483080245590897L);
		entityBuilder.property("versionCode", 5).id(4, 5923132489744397496L);
		entityBuilder.property("ext", 9).id(10, 3979630418261434628L);
		entityBuilder.property("referenceId", 6).id(5, 5723041163867404995L);
		entityBuilder.property("uri", 9).id(9, 9135484654297123714L);
		entityBuilder.entityDone();
	}

	private static void buildInstallModelEntity(ModelBuilder modelBuilder) {
		ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("InstallModel");
		// lastPropertyId repeats the pair passed to id for state.
		entityBuilder.id(2, 4016437957326227126L).lastPropertyId(6, 2160447749450410602L);
		entityBuilder.flags(1);
		entityBuilder.property("id", 6).id(1, 7350711905345009072L).flags(1);
		entityBuilder.property("packageName", 9).id(3, 2876379477263748539L);
		entityBuilder.property("state", 5).id(6, 2160447749450410602L).flags(2);
		entityBuilder.entityDone();
	}

	/**
	 * Registers both info instances against the model bytes. Each entity name given to entity
	 * equals the name returned by that info's getEntityName().
	 */
	public static BoxStoreBuilder createObjectBoxModel() {
		BoxStoreBuilder model = new BoxStoreBuilder(buildModelBytes());
		model.entity(DownloadModelInfo.instance);
		model.entity(InstallModelInfo.instance);
		return model;
	}

	private static byte[] buildModelBytes() {
		ModelBuilder modelBuilder = new ModelBuilder();
		// This pair repeats the one InstallModel passes to id, the last entity built below.
		modelBuilder.lastEntityId(2, 4016437957326227126L);
		modelBuilder.lastIndexId(3, 1906152404153311314L);
		modelBuilder.lastRelationId(0, 0);
		buildDownloadModelEntity(modelBuilder);
		buildInstallModelEntity(modelBuilder);
		return modelBuilder.build();
	}

}
