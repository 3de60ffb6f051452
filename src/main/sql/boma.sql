-- BOMA local database, version 9. The build turns this file into assets/boma.db (sqlite3),
-- which DataBaseHelper copies on first use. Columns as the DAOs in dao/imp read and write them.
PRAGMA user_version = 9;

-- 孕期 (PregnancyDao); id 0 = local record not yet synced
CREATE TABLE Pregnancy (id INTEGER, due_date INTEGER, lmp_date INTEGER, height REAL,
	progestational_weight REAL, current_weight REAL, pregnancy_name TEXT, member_id INTEGER,
	record_date INTEGER, isActivate INTEGER DEFAULT 0);

-- 体重 (WeightDao); record_date in epoch ms
CREATE TABLE Weight (weight REAL, record_date INTEGER, pregnancy_id INTEGER, isUpload INTEGER DEFAULT 0);

-- 步数 (StepDao); record_date 'yyyy-MM-dd'
CREATE TABLE Steps (step INTEGER, record_date TEXT, pregnancy_id INTEGER, isUpload INTEGER DEFAULT 0);

-- 产检 (only altered by DataBaseHelper.onUpgrade)
CREATE TABLE PregnancyCheckup (id INTEGER PRIMARY KEY, pregnancy_id INTEGER, isUpload INTEGER DEFAULT 0);

-- 产检记录 (PregnancyTestDao); one row per check-up 1..13, only updated by the app
CREATE TABLE PregnancyCheckupDetail (id INTEGER PRIMARY KEY, height INTEGER DEFAULT 0,
	weight REAL DEFAULT 0, blood_pressure_high INTEGER DEFAULT 0, blood_pressure_low INTEGER DEFAULT 0,
	fundal_height INTEGER DEFAULT 0, abdominal_girth INTEGER DEFAULT 0, hemoglobin INTEGER DEFAULT 0,
	urine_routines INTEGER DEFAULT 0, blood_glucose INTEGER DEFAULT 0,
	pregnancy_report_date INTEGER DEFAULT 0, info_integrity REAL DEFAULT 0,
	pregnancy_reports_content TEXT, isUpload INTEGER DEFAULT 0);

-- 每周增重目标 (BmiRuleDao); deltas in grams; type as model.em.BmiType
CREATE TABLE BmiRule (id INTEGER PRIMARY KEY, week INTEGER, minBmi REAL, maxBmi REAL,
	minWeightDelta REAL, bestWeightDelta REAL, maxWeightDelta REAL, type INTEGER, babyCount INTEGER);

-- 收藏 (FavoriteDao)
CREATE TABLE Collection (nativeId INTEGER PRIMARY KEY, id INTEGER, type INTEGER, title TEXT,
	image_url TEXT, content_url TEXT, favorite_count INTEGER, introduction TEXT, del TEXT,
	groupNo INTEGER, unsuitable_crowd TEXT, collection_date TEXT);

-- Weekly targets for a singleton pregnancy, weeks 0..40, after IOM 2009 (Weight Gain During
-- Pregnancy): weeks 0-12 gain 0.5-2 kg in all (38/96/154 g a week); from week 13 the weekly
-- rate (min/best/max, g): underweight BMI<18.5 440/510/580 (total 12.5-18 kg), normal
-- 18.5-24.9 350/420/500 (11.5-16 kg), overweight 25-29.9 230/280/330 (7-11.5 kg),
-- obese >=30 170/220/270 (5-9 kg).
WITH RECURSIVE w(week) AS (SELECT 0 UNION ALL SELECT week + 1 FROM w WHERE week < 40),
t(type, minBmi, maxBmi, minRate, bestRate, maxRate) AS (VALUES
	(1, 0, 18.5, 440, 510, 580),
	(2, 18.5, 25, 350, 420, 500),
	(3, 25, 30, 230, 280, 330),
	(4, 30, 100, 170, 220, 270))
INSERT INTO BmiRule (week, minBmi, maxBmi, minWeightDelta, bestWeightDelta, maxWeightDelta, type, babyCount)
SELECT week, minBmi, maxBmi,
	CASE WHEN week < 13 THEN 38 ELSE minRate END,
	CASE WHEN week < 13 THEN 96 ELSE bestRate END,
	CASE WHEN week < 13 THEN 154 ELSE maxRate END,
	type, 1
FROM t, w ORDER BY type, week;

-- The 13 check-ups (weeks as usual in China); the app fills in the measurements.
INSERT INTO PregnancyCheckupDetail (id, pregnancy_reports_content) VALUES
	(1, '孕12周左右：建档并做首次全面检查，包括血常规、尿常规、血型、肝肾功能及乙肝、梅毒、艾滋病筛查；11~13周+6天可做NT检查。'),
	(2, '孕16周左右：做唐氏综合征筛查（15~20周），测血压、体重和宫高，注意补充钙和铁。'),
	(3, '孕20周左右：做系统超声（大排畸，20~24周），开始留意胎动。'),
	(4, '孕24周左右：做妊娠期糖尿病筛查（24~28周口服葡萄糖耐量试验），检查前一晚需空腹。'),
	(5, '孕28周左右：复查血常规，注意贫血；每天数胎动，Rh阴性的孕妈妈需查抗体。'),
	(6, '孕30周左右：测血压、体重、宫高和腹围，注意水肿，警惕妊娠期高血压。'),
	(7, '孕32周左右：超声了解胎儿生长、胎位和羊水量。'),
	(8, '孕34周左右：检查血压和尿蛋白，学习分娩和母乳喂养知识。'),
	(9, '孕36周左右：开始胎心监护，做B族链球菌筛查（35~37周）。'),
	(10, '孕37周：此后每周产检一次，胎心监护，与医生商量分娩方式。'),
	(11, '孕38周：胎心监护，留意临产征兆：规律宫缩、见红、破水时及时就医。'),
	(12, '孕39周：胎心监护，超声评估羊水和胎盘情况。'),
	(13, '孕40周：到了预产期，尚未临产时请医生评估，商定引产时机。');
