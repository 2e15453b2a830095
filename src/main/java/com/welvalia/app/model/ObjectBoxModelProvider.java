package com.welvalia.app.model;

import io.objectbox.c_2;
import io.objectbox.f_2;

public class ObjectBoxModelProvider {

	private static void buildDownloadModelEntity(f_2 modelBuilder) {
		f_2.a_2 entityBuilder = modelBuilder.c("DownloadModel");
		// f repeats the pair passed to d for ext, so it changes whenever a property with a higher
		// id is added.
		entityBuilder.e(1, 6520115133402318755L).f(10, 3979630418261434628L);
		entityBuilder.d(1);
		// Each id given to d must equal the second constructor number of the same property in
		// DownloadModelInfo.
		entityBuilder.g("id", 6).d(1, 248827458246877948L).c(1);
		entityBuilder.g("applicationId", 6).d(6, 3649631932941969378L).c(40).e(1, 494429186736925888L);
		entityBuilder.g("title", 9).d(2, 8550126062395316486L);
		entityBuilder.g("packageName", 9).d(3, 9130416303113661477L);
		entityBuilder.g("image", 9).d(7, 6903830790420220767L);
		entityBuilder.g("check", 1).d(8, 6867483080245590897L);
		entityBuilder.g("versionCode", 5).d(4, 5923132489744397496L);
		entityBuilder.g("ext", 9).d(10, 3979630418261434628L);
		entityBuilder.g("referenceId", 6).d(5, 5723041163867404995L);
		entityBuilder.g("uri", 9).d(9, 9135484654297123714L);
		entityBuilder.c();
	}

	private static void buildInstallModelEntity(f_2 modelBuilder) {
		f_2.a_2 entityBuilder = modelBuilder.c("InstallModel");
		// f repeats the pair passed to d for state.
		entityBuilder.e(2, 4016437957326227126L).f(6, 2160447749450410602L);
		entityBuilder.d(1);
		entityBuilder.g("id", 6).d(1, 7350711905345009072L).c(1);
		entityBuilder.g("packageName", 9).d(3, 2876379477263748539L);
		entityBuilder.g("state", 5).d(6, 2160447749450410602L).c(2);
		entityBuilder.c();
	}

	/**
	 * Registers both info instances against the model bytes. Each entity name given to c equals
	 * the name returned by that info's A().
	 */
	public static c_2 createObjectBoxModel() {
		c_2 model = new c_2(buildModelBytes());
		model.g(DownloadModelInfo.instance);
		model.g(InstallModelInfo.instance);
		return model;
	}

	private static byte[] buildModelBytes() {
		f_2 modelBuilder = new f_2();
		// This pair repeats the one InstallModel passes to e, the last entity built below.
		modelBuilder.d(2, 4016437957326227126L);
		modelBuilder.e(3, 1906152404153311314L);
		modelBuilder.f(0, 0);
		buildDownloadModelEntity(modelBuilder);
		buildInstallModelEntity(modelBuilder);
		return modelBuilder.a();
	}

}
