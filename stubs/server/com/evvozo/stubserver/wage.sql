-- Seed data of the stand-in server (stubs/server), loaded into its in-memory H2 database.
-- Wages 工资: one row per staff member and month.
create table wages (id varchar(64) primary key, userId varchar(64), bmcode varchar(20), bmname varchar(100), rq varchar(7),
  gwwage decimal(10,2), xjwage decimal(10,2), ykje decimal(10,2), ynse decimal(10,2));
insert into wages values
  ('w1', 'tea1', '01', '教务处', '2024-04', 3500, 1200, 300, 50),
  ('w2', 'tea1', '01', '教务处', '2024-05', 3500, 1350, 300, 62.5),
  ('w3', 'head1', '02', '高一年级组', '2024-05', 3800, 1500, 320, 80),
  ('w4', 'adm1', '03', '信息中心', '2024-05', 3300, 1100, 280, 45);
