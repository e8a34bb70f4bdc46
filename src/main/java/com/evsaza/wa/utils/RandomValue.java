package com.evsaza.wa.utils;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Random Chinese person names for the invite ticker lines.
 */
public class RandomValue {
    private static final String SURNAMES = "赵钱孙李周吴郑王冯陈褚卫蒋沈韩杨朱秦许何吕张孔曹严华金魏陶姜谢邹刘林黄徐高罗";
    private static final String GIVEN = "伟刚勇毅俊峰强军平东文辉明永健志兴良海山波宁福龙国胜祥杰涛成康光天达林秀娟英华慧美娜静丽敏燕芳红玲霞婷雪琳晨";
    private static final Random random = new Random();

    /**
     * The map holds "name": a surname followed by one or two given-name characters.
     */
    public static Map<String, String> getRandomName() {
        StringBuilder name = new StringBuilder();
        name.append(SURNAMES.charAt(random.nextInt(SURNAMES.length())));
        int length = 1 + random.nextInt(2);
        for (int i = 0; i < length; i++) {
            name.append(GIVEN.charAt(random.nextInt(GIVEN.length())));
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("name", name.toString());
        return map;
    }
}
