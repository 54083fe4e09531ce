-- Seed data of the stand-in server (stubs/server), loaded into its in-memory H2 database.
-- Study platform 代课教师: the teachers' profile fields shown to their students.
create table teacher_profiles (userId varchar(64) primary key, politicalName varchar(40), previousEducation varchar(40),
  teachWorkDate varchar(20), email varchar(100), creatorName varchar(100));
insert into teacher_profiles values
  ('tea1', '群众', '本科', '2012-09-01', 'li@school.example', '教务处'),
  ('head1', '中共党员', '硕士研究生', '2008-09-01', 'zhao@school.example', '教务处');
