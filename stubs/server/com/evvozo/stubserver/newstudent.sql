-- Seed data of the stand-in server (stubs/server), loaded into its in-memory H2 database.
-- New-student registration: the archive each student fills in (one JSON document per student, as the
-- app posts it), entrance scores, medical checks, admission and exam seats, school years.
create table stu_archives (userId varchar(64) primary key, doc clob, updateTime varchar(40));
create table stu_entry_results (id varchar(64) primary key, studentId varchar(64), chineseResult varchar(20), mathResult varchar(20),
  englisthResult varchar(20), wenZong varchar(20), liZong varchar(20), sportResult varchar(20), addResult varchar(20),
  addExplain varchar(200), total varchar(20), lhsyResult varchar(20), xxjsResult varchar(20), seq int auto_increment);
create table stu_examine_info (id varchar(64) primary key, studentId varchar(64), visualLeft varchar(20), visualRight varchar(20),
  height varchar(20), weight varchar(20), illness varchar(200), examineTime varchar(40), examineType varchar(4), seq int auto_increment);
-- admission (islq 是/否), section (lors L/S/G) and the entrance-exam seat of a student
create table stu_admissions (userId varchar(64) primary key, islq varchar(4), lors varchar(4), site varchar(100), zwh varchar(20), timePhoto clob);
create table school_years (id varchar(64) primary key, name varchar(40), currentState varchar(4), seq int);

-- a registering student who has a class (a new-student class) and no arrears (isactivate 1 sends him
-- through registration)
insert into classes values ('nscls1', '2024级新生1班', 'grd1', null);
insert into users (id, userAccount, passwd, userName, userType, userSex, userCode, yearId, zkzh, idcardNo, cwbs, stuClassId, stage, schoolId, gradeId, guardianName, phone, isactivate) values
  ('reg1', 'regstu01', '123456', '孙注册', 'A', '男', '20240104', 'yr1', '2024004', '110101200804041232', '20240104', 'nscls1', '3', 'sch1', 'grd1', '孙大注', '13800000004', '1');
insert into user_roles values ('reg1', '3');

insert into stu_admissions values
  ('new1', '是', 'L', '第一考场', '12', 'iVBORw0KGgoAAAANSUhEUgAAAAQAAAAGCAIAAABrW6giAAAAEElEQVR4nGPQiDoBRwyUcgCoGh7xxGB2dQAAAABJRU5ErkJggg=='),
  ('stu1', '是', 'L', '第二考场', '05', 'iVBORw0KGgoAAAANSUhEUgAAAAQAAAAGCAIAAABrW6giAAAAEElEQVR4nGPQiDoBRwyUcgCoGh7xxGB2dQAAAABJRU5ErkJggg=='),
  ('owe1', '是', 'S', '第二考场', '06', 'iVBORw0KGgoAAAANSUhEUgAAAAQAAAAGCAIAAABrW6giAAAAEElEQVR4nGPQiDoBRwyUcgCoGh7xxGB2dQAAAABJRU5ErkJggg=='),
  ('reg1', '是', 'L', '第三考场', '21', 'iVBORw0KGgoAAAANSUhEUgAAAAQAAAAGCAIAAABrW6giAAAAEElEQVR4nGPQiDoBRwyUcgCoGh7xxGB2dQAAAABJRU5ErkJggg==');
insert into stu_entry_results (id, studentId, chineseResult, mathResult, englisthResult, wenZong, liZong, sportResult, addResult, addExplain, total, lhsyResult, xxjsResult) values
  ('ser1', 'new1', '105', '110', '98', '0', '180', '50', '5', '体育特长', '548', '15', '10'),
  ('ser2', 'stu1', '112', '120', '108', '0', '190', '55', '0', '', '585', '15', '10'),
  ('ser3', 'reg1', '99', '101', '95', '0', '170', '48', '0', '', '513', '14', '9');
insert into stu_examine_info (id, studentId, visualLeft, visualRight, height, weight, illness, examineTime, examineType) values
  ('sei1', 'new1', '5.0', '4.9', '172', '60', '无', '2024-06-20', '0'),
  ('sei2', 'stu1', '5.1', '5.0', '168', '55', '无', '2024-06-21', '0'),
  ('sei3', 'reg1', '4.8', '4.8', '175', '66', '无', '2024-06-22', '0');
insert into stu_archives values
  ('stu1', '{"birthday":"2008-01-01","nationality":"中国","cURRENTADDRESS":"北京市东城区和平里1号","parents":[{"appellation":"1","age":"42","job":"工程师","gUARDIAN":"1","parent":{"userName":"张大山","phone":"13900000001"}},{"appellation":"2","age":"40","job":"教师","gUARDIAN":"0","parent":{"userName":"刘小梅","phone":"13900000011"}}]}', '2024-07-01 10:00:00'),
  ('reg1', '{"birthday":"2008-04-04","nationality":"中国","cURRENTADDRESS":"北京市西城区月坛2号","stunumber":"2024040","createDate":"2024-09-01","parents":[{"appellation":"1","age":"45","job":"医生","gUARDIAN":"1","parent":{"userName":"孙大注","phone":"13900000004"}},{"appellation":"2","age":"43","job":"会计","gUARDIAN":"0","parent":{"userName":"钱小丽","phone":"13900000014"}}]}', null),
  ('owe1', '{"birthday":"2008-03-03","nationality":"中国","cURRENTADDRESS":"北京市朝阳区团结湖3号","parents":[{"appellation":"2","age":"41","job":"职员","gUARDIAN":"1","parent":{"userName":"赵大欠","phone":"13900000003"}},{"appellation":"1","age":"44","job":"司机","gUARDIAN":"0","parent":{"userName":"孙大路","phone":"13900000013"}}]}', '2024-07-02 10:00:00');
insert into school_years values ('yr0', '2023-2024', '否', 1), ('yr1', '2024-2025', '是', 2), ('yr2', '2025-2026', '否', 3);
