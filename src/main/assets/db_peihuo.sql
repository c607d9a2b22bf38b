-- The area database db_peihuo that WTDataBaseManager.initDatabase builds on first start.
-- _velmenex_area_town (read through db/AreaDao): one row per city (county "市辖区", division 1),
-- per county (division 2, areaid = own Id) and per town (division 3, areaid = its county's Id).
-- Each province starts with its capital, each city with its "市辖区" row, each county precedes its towns.
-- Autonomous regions are named as AreaUtils.getProvince maps them ("广西区").
CREATE TABLE "_velmenex_area_town" ("Id" INTEGER NOT NULL, "sheng" TEXT, "shi" TEXT, "xian" TEXT, "town" TEXT, "lat" TEXT, "lng" TEXT, "areaid" TEXT, "propy" TEXT, "citypy" TEXT, "areapy" TEXT, "townpy" TEXT, "division" INTEGER NOT NULL);
INSERT INTO "_velmenex_area_town" VALUES (101, '北京市', '北京市', '市辖区', '', '39.904989', '116.405285', '101', 'beijing', 'beijing', 'shixiaqu', '', 1);
INSERT INTO "_velmenex_area_town" VALUES (110101, '北京市', '北京市', '东城区', '', '39.917544', '116.418757', '110101', 'beijing', 'beijing', 'dongcheng', '', 2);
INSERT INTO "_velmenex_area_town" VALUES (110102, '北京市', '北京市', '西城区', '', '39.915309', '116.366794', '110102', 'beijing', 'beijing', 'xicheng', '', 2);
INSERT INTO "_velmenex_area_town" VALUES (102, '北京市', '北京市', '朝阳区', '', '39.921489', '116.486409', '102', 'beijing', 'beijing', 'chaoyang', '', 2);
INSERT INTO "_velmenex_area_town" VALUES (110105001, '北京市', '北京市', '朝阳区', '三里屯街道', '39.934500', '116.454000', '102', 'beijing', 'beijing', 'chaoyang', 'sanlitun', 3);
INSERT INTO "_velmenex_area_town" VALUES (110105002, '北京市', '北京市', '朝阳区', '望京街道', '39.996000', '116.470000', '102', 'beijing', 'beijing', 'chaoyang', 'wangjing', 3);
INSERT INTO "_velmenex_area_town" VALUES (110108, '北京市', '北京市', '海淀区', '', '39.956074', '116.310316', '110108', 'beijing', 'beijing', 'haidian', '', 2);
INSERT INTO "_velmenex_area_town" VALUES (110108001, '北京市', '北京市', '海淀区', '中关村街道', '39.983400', '116.316200', '110108', 'beijing', 'beijing', 'haidian', 'zhongguancun', 3);
INSERT INTO "_velmenex_area_town" VALUES (110108002, '北京市', '北京市', '海淀区', '学院路街道', '39.992500', '116.351200', '110108', 'beijing', 'beijing', 'haidian', 'xueyuanlu', 3);
INSERT INTO "_velmenex_area_town" VALUES (110108003, '北京市', '北京市', '海淀区', '海淀街道', '39.976000', '116.303000', '110108', 'beijing', 'beijing', 'haidian', 'haidian', 3);
INSERT INTO "_velmenex_area_town" VALUES (301, '河北省', '石家庄市', '市辖区', '', '38.042307', '114.514860', '301', 'hebei', 'shijiazhuang', 'shixiaqu', '', 1);
INSERT INTO "_velmenex_area_town" VALUES (302, '河北省', '石家庄市', '长安区', '', '38.047501', '114.548151', '302', 'hebei', 'shijiazhuang', 'changan', '', 2);
INSERT INTO "_velmenex_area_town" VALUES (130102001, '河北省', '石家庄市', '长安区', '建北街道', '38.051000', '114.523000', '302', 'hebei', 'shijiazhuang', 'changan', 'jianbei', 3);
INSERT INTO "_velmenex_area_town" VALUES (130102002, '河北省', '石家庄市', '长安区', '青园街道', '38.055000', '114.538000', '302', 'hebei', 'shijiazhuang', 'changan', 'qingyuan', 3);
INSERT INTO "_velmenex_area_town" VALUES (130104, '河北省', '石家庄市', '桥西区', '', '38.028383', '114.462931', '130104', 'hebei', 'shijiazhuang', 'qiaoxi', '', 2);
INSERT INTO "_velmenex_area_town" VALUES (130111, '河北省', '石家庄市', '栾城区', '', '37.886911', '114.654281', '130111', 'hebei', 'shijiazhuang', 'luancheng', '', 2);
INSERT INTO "_velmenex_area_town" VALUES (130600, '河北省', '保定市', '市辖区', '', '38.873891', '115.464806', '130600', 'hebei', 'baoding', 'shixiaqu', '', 1);
INSERT INTO "_velmenex_area_town" VALUES (130602, '河北省', '保定市', '竞秀区', '', '38.877146', '115.458749', '130602', 'hebei', 'baoding', 'jingxiu', '', 2);
INSERT INTO "_velmenex_area_town" VALUES (130606, '河北省', '保定市', '莲池区', '', '38.865005', '115.500934', '130606', 'hebei', 'baoding', 'lianchi', '', 2);
INSERT INTO "_velmenex_area_town" VALUES (130681, '河北省', '保定市', '涿州市', '', '39.485765', '115.973409', '130681', 'hebei', 'baoding', 'zhuozhou', '', 2);
INSERT INTO "_velmenex_area_town" VALUES (370100, '山东省', '济南市', '市辖区', '', '36.651216', '117.120095', '370100', 'shandong', 'jinan', 'shixiaqu', '', 1);
INSERT INTO "_velmenex_area_town" VALUES (370102, '山东省', '济南市', '历下区', '', '36.666822', '117.076441', '370102', 'shandong', 'jinan', 'lixia', '', 2);
INSERT INTO "_velmenex_area_town" VALUES (370102001, '山东省', '济南市', '历下区', '解放路街道', '36.665000', '117.043000', '370102', 'shandong', 'jinan', 'lixia', 'jiefanglu', 3);
INSERT INTO "_velmenex_area_town" VALUES (370102002, '山东省', '济南市', '历下区', '千佛山街道', '36.646000', '117.033000', '370102', 'shandong', 'jinan', 'lixia', 'qianfoshan', 3);
INSERT INTO "_velmenex_area_town" VALUES (370103, '山东省', '济南市', '市中区', '', '36.651335', '116.997471', '370103', 'shandong', 'jinan', 'shizhong', '', 2);
INSERT INTO "_velmenex_area_town" VALUES (370200, '山东省', '青岛市', '市辖区', '', '36.067082', '120.382640', '370200', 'shandong', 'qingdao', 'shixiaqu', '', 1);
INSERT INTO "_velmenex_area_town" VALUES (370202, '山东省', '青岛市', '市南区', '', '36.066180', '120.412392', '370202', 'shandong', 'qingdao', 'shinan', '', 2);
INSERT INTO "_velmenex_area_town" VALUES (370212, '山东省', '青岛市', '崂山区', '', '36.107538', '120.468117', '370212', 'shandong', 'qingdao', 'laoshan', '', 2);
INSERT INTO "_velmenex_area_town" VALUES (1901, '广东省', '广州市', '市辖区', '', '23.129110', '113.264385', '1901', 'guangdong', 'guangzhou', 'shixiaqu', '', 1);
INSERT INTO "_velmenex_area_town" VALUES (440106, '广东省', '广州市', '天河区', '', '23.124811', '113.361575', '440106', 'guangdong', 'guangzhou', 'tianhe', '', 2);
INSERT INTO "_velmenex_area_town" VALUES (440106001, '广东省', '广州市', '天河区', '天河南街道', '23.137000', '113.327000', '440106', 'guangdong', 'guangzhou', 'tianhe', 'tianhenan', 3);
INSERT INTO "_velmenex_area_town" VALUES (440106002, '广东省', '广州市', '天河区', '五山街道', '23.158000', '113.353000', '440106', 'guangdong', 'guangzhou', 'tianhe', 'wushan', 3);
INSERT INTO "_velmenex_area_town" VALUES (440104, '广东省', '广州市', '越秀区', '', '23.129162', '113.266531', '440104', 'guangdong', 'guangzhou', 'yuexiu', '', 2);
INSERT INTO "_velmenex_area_town" VALUES (1902, '广东省', '广州市', '白云区', '', '23.157900', '113.273000', '1902', 'guangdong', 'guangzhou', 'baiyun', '', 2);
INSERT INTO "_velmenex_area_town" VALUES (440300, '广东省', '深圳市', '市辖区', '', '22.543099', '114.057868', '440300', 'guangdong', 'shenzhen', 'shixiaqu', '', 1);
INSERT INTO "_velmenex_area_town" VALUES (440304, '广东省', '深圳市', '福田区', '', '22.521541', '114.054936', '440304', 'guangdong', 'shenzhen', 'futian', '', 2);
INSERT INTO "_velmenex_area_town" VALUES (440305, '广东省', '深圳市', '南山区', '', '22.531221', '113.930439', '440305', 'guangdong', 'shenzhen', 'nanshan', '', 2);
INSERT INTO "_velmenex_area_town" VALUES (450100, '广西区', '南宁市', '市辖区', '', '22.817002', '108.366543', '450100', 'guangxi', 'nanning', 'shixiaqu', '', 1);
INSERT INTO "_velmenex_area_town" VALUES (450102, '广西区', '南宁市', '兴宁区', '', '22.854021', '108.368871', '450102', 'guangxi', 'nanning', 'xingning', '', 2);
INSERT INTO "_velmenex_area_town" VALUES (450103, '广西区', '南宁市', '青秀区', '', '22.785879', '108.494024', '450103', 'guangxi', 'nanning', 'qingxiu', '', 2);
INSERT INTO "_velmenex_area_town" VALUES (901, '上海市', '上海市', '市辖区', '', '31.230400', '121.473700', '901', 'shanghai', 'shanghai', 'shixiaqu', '', 1);
INSERT INTO "_velmenex_area_town" VALUES (902, '上海市', '上海市', '浦东新区', '', '31.221500', '121.544700', '902', 'shanghai', 'shanghai', 'pudongxin', '', 2);
INSERT INTO "_velmenex_area_town" VALUES (1511, '河南省', '郑州市', '市辖区', '', '34.746600', '113.625400', '1511', 'henan', 'zhengzhou', 'shixiaqu', '', 1);
INSERT INTO "_velmenex_area_town" VALUES (1512, '河南省', '郑州市', '金水区', '', '34.800300', '113.660600', '1512', 'henan', 'zhengzhou', 'jinshui', '', 2);
INSERT INTO "_velmenex_area_town" VALUES (1513, '河南省', '郑州市', '管城回族区', '', '34.753200', '113.677300', '1513', 'henan', 'zhengzhou', 'guanchenghuizu', '', 2);
INSERT INTO "_velmenex_area_town" VALUES (1520, '河南省', '洛阳市', '市辖区', '', '34.619700', '112.454000', '1520', 'henan', 'luoyang', 'shixiaqu', '', 1);
INSERT INTO "_velmenex_area_town" VALUES (1521, '河南省', '洛阳市', '西工区', '', '34.659700', '112.437000', '1521', 'henan', 'luoyang', 'xigong', '', 2);
INSERT INTO "_velmenex_area_town" VALUES (1701, '湖北省', '武汉市', '市辖区', '', '30.592800', '114.305500', '1701', 'hubei', 'wuhan', 'shixiaqu', '', 1);
INSERT INTO "_velmenex_area_town" VALUES (1702, '湖北省', '武汉市', '江岸区', '', '30.600300', '114.309700', '1702', 'hubei', 'wuhan', 'jiangan', '', 2);
INSERT INTO "_velmenex_area_town" VALUES (2701, '陕西省', '西安市', '市辖区', '', '34.341600', '108.939800', '2701', 'shaanxi', 'xian', 'shixiaqu', '', 1);
INSERT INTO "_velmenex_area_town" VALUES (2702, '陕西省', '西安市', '未央区', '', '34.336400', '108.946800', '2702', 'shaanxi', 'xian', 'weiyang', '', 2);
-- _velmenex_area_new_latlng (read by Id): the cities and counties with their coordinates.
CREATE TABLE "_velmenex_area_new_latlng" ("Id" INTEGER NOT NULL, "sheng" TEXT, "shi" TEXT, "xian" TEXT, "lat" TEXT, "lng" TEXT);
INSERT INTO "_velmenex_area_new_latlng" SELECT "Id", "sheng", "shi", "xian", "lat", "lng" FROM "_velmenex_area_town" WHERE "town" = '';
