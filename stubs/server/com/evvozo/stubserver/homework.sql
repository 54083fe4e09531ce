-- Seed data of the stand-in server (stubs/server), loaded into its in-memory H2 database.
-- Homework module: photos of published homework (files rows), the students of 2024级高一2班 (the class of the
-- teacher's newest homework, whose completion the home shows), an older month of homework and the extra status rows.
create table homework_img (id varchar(64) primary key, workId varchar(64), fileId varchar(64), tid varchar(64), seq int auto_increment);

insert into users (id, userAccount, passwd, userName, userType, userSex, userCode, yearId, zkzh, idcardNo, cwbs, stuClassId, stage, schoolId, gradeId, guardianName, phone) values
  ('hwstu1', 'hwstudent01', '123456', '陈小雨', 'A', '女', '20240201', 'yr1', '2024201', '110101200805051234', '20240201', 'ea556d84-d052-4403-8f92-9ed9f19fd931', '3', 'sch1', 'grd1', '陈大雨', '13800000201'),
  ('hwstu2', 'hwstudent02', '123456', '周小川', 'A', '男', '20240202', 'yr1', '2024202', '110101200806061234', '20240202', 'ea556d84-d052-4403-8f92-9ed9f19fd931', '3', 'sch1', 'grd1', '周大川', '13800000202');
insert into user_roles values ('hwstu1', '3'), ('hwstu2', '3');

-- March homework of the teacher, ordered before the seeded April ones (the home shows the newest)
insert into homework (id, workMain, classId, createDate, qxDate, createuserid, seq) values
  ('hwm1', '抄写第一单元生字', 'cls1', '2024-03-18', '2', 'tea1', -2),
  ('hwm2', '朗读《春》并录音', 'cls1', '2024-03-25', '1', 'tea1', -1);

insert into homework_status values
  ('hs6', '657492bd-0aa1-47e8-8803-4fe00e854769', 'hwstu1', '1'),
  ('hs7', '657492bd-0aa1-47e8-8803-4fe00e854769', 'hwstu2', '0'),
  ('hs8', 'hwm1', 'stu1', '1'), ('hs9', 'hwm1', 'stu2', '1'), ('hs10', 'hwm1', 'owe1', '0'),
  ('hs11', 'hwm2', 'stu1', '0'), ('hs12', 'hwm2', 'stu2', '1'), ('hs13', 'hwm2', 'owe1', '0'),
  ('hs14', 'hw2', 'stu2', '0'), ('hs15', 'hw3', 'stu2', '1'), ('hs16', 'hw1', 'owe1', '1');
